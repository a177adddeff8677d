/*
 * Treats a list of animated child contents as one piece of content under an optional animated
 * transform. Child content comes from shape models, and draw, getBounds and getPath walk the
 * children from last to first, composing the parent matrix with the transform matrix. The instance
 * matrix, path and rects are scratch state reused by those calls, so their contents change on the
 * next call. Transform value changes reach the owning drawable through invalidate.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class ContentGroup implements DrawingContent, PathContent, KeyframeAnimation.AnimationListener, KeyPathElement
{
    /**
     * Children in model order; iterating backwards means the last child is drawn first and the
     * first child ends up on top.
     */
    public final List contents;
    /**
     * Lazy cache of the PathContent children, filled on the first getPathContents call and not
     * rebuilt by this class afterwards.
     */
    public List filteredContents;
    public final boolean hidden;
    public final AnimatedDrawable drawable;
    public final Matrix matrix;
    public final String name;
    public final Paint paint;
    public final Path path;
    public final RectF rect;
    public final RectF childBounds;
    public TransformAnimation transform;
    
    public ContentGroup(final AnimatedDrawable drawable, final AnimationLayer layer, final ShapeGroupModel shapeGroup, final ParseContext parseContext) {
        // findTransform picks the first TransformModel among the items; createContents drops items
        // whose toContent gives null.
        this(drawable, layer, shapeGroup.getName(), shapeGroup.isHidden(), createContents(drawable, parseContext, layer, shapeGroup.getItems()), findTransform(shapeGroup.getItems()));
    }
    
    public ContentGroup(final AnimatedDrawable drawable, final AnimationLayer layer, final String name, final boolean hidden, final List contents, final TransformModel transform) {
        this.paint = new LayerPaint();
        this.rect = new RectF();
        this.matrix = new Matrix();
        this.path = new Path();
        this.childBounds = new RectF();
        this.name = name;
        this.drawable = drawable;
        this.hidden = hidden;
        this.contents = contents;
        // The transform's animations are attached to the layer and this group listens, so value
        // changes call invalidate.
        if (transform != null) {
            (this.transform = transform.createAnimation()).addAnimationsToLayer(layer);
            this.transform.addListener(this);
        }
        // Collects PathContentGroup children from last to first, so the backwards loop below
        // visits them in original order: contents P1, X, P2 give list P2, P1, handled as P1 then
        // P2.
        final ArrayList list = new ArrayList();
        for (int i = contents.size() - 1; i >= 0; --i) {
            final Content content = (Content) contents.get(i);
            if (content instanceof PathContentGroup) {
                list.add((PathContentGroup)content);
            }
        }
        int j = list.size() - 1;
        while (j >= 0) {
            ((PathContentGroup) list.get(j)).absorbContent(contents.listIterator(contents.size()));
            --j;
        }
    }
    
    public static List createContents(final AnimatedDrawable drawable, final ParseContext parseContext, final AnimationLayer layer, final List list) {
        final ArrayList list2 = new ArrayList(list.size());
        for (int i = 0; i < list.size(); ++i) {
            final Content content = ((ContentModel) list.get(i)).toContent(drawable, parseContext, layer);
            if (content != null) {
                list2.add(content);
            }
        }
        return list2;
    }
    
    public static TransformModel findTransform(final List list) {
        for (int i = 0; i < list.size(); ++i) {
            final ContentModel model = (ContentModel) list.get(i);
            if (model instanceof TransformModel) {
                return (TransformModel)model;
            }
        }
        return null;
    }
    
    @Override
    public void invalidate() {
        this.drawable.invalidateSelf();
    }
    
    /**
     * Each child, last to first, gets the contents before it: the group's predecessors plus later
     * children, and its earlier siblings. For A, B, C: C gets list and [A, B], then B gets list
     * plus C and [A]; the same growing list object is passed every time.
     */
    @Override
    public void setContents(final List list, final List list2) {
        final ArrayList list3 = new ArrayList(list.size() + this.contents.size());
        list3.addAll(list);
        for (int i = this.contents.size() - 1; i >= 0; --i) {
            final Content content = (Content) this.contents.get(i);
            content.setContents(list3, this.contents.subList(0, i));
            list3.add(content);
        }
    }
    
    @Override
    public void getBounds(final RectF rectF, final Matrix matrix, final boolean applyParents) {
        // Bounds use the parent matrix followed by this group's transform; the union only grows
        // the caller's rect, so the caller clears it first.
        this.matrix.set(matrix);
        final TransformAnimation transform = this.transform;
        if (transform != null) {
            this.matrix.preConcat(transform.getMatrix());
        }
        this.childBounds.set(0.0f, 0.0f, 0.0f, 0.0f);
        for (int i = this.contents.size() - 1; i >= 0; --i) {
            final Content content = (Content) this.contents.get(i);
            if (content instanceof DrawingContent) {
                ((DrawingContent)content).getBounds(this.childBounds, this.matrix, applyParents);
                rectF.union(this.childBounds);
            }
        }
    }
    
    @Override
    public void addValueCallback(final Object o, final ValueCallback callback) {
        final TransformAnimation transform = this.transform;
        if (transform != null) {
            transform.applyValueCallback(o, callback);
        }
    }
    
    @Override
    public void resolveKeyPath(final KeyPath keyPath, int length, final List list, KeyPath currentPartialKeyPath) {
        // A group named __container is entered even when the key path does not match it and never
        // appears in the partial path or the results; other groups must match at this depth.
        if (keyPath.matches(this.getName(), length) || "__container".equals(this.getName())) {
            if (!"__container".equals(this.getName())) {
                currentPartialKeyPath = currentPartialKeyPath.addKey(this.getName());
                if (keyPath.fullyResolvesTo(this.getName(), length)) {
                    list.add(currentPartialKeyPath.resolve(this));
                }
            }
            if (keyPath.propagateToChildren(this.getName(), length)) {
                // Depth advances by what the key path reports for this name, so children match
                // against the advanced depth.
                length += keyPath.incrementDepthBy(this.getName(), length);
                for (int i = 0; i < this.contents.size(); ++i) {
                    final Content content = (Content) this.contents.get(i);
                    if (content instanceof KeyPathElement) {
                        ((KeyPathElement)content).resolveKeyPath(keyPath, length, list, currentPartialKeyPath);
                    }
                }
            }
        }
    }
    
    @Override
    public String getName() {
        return this.name;
    }
    
    @Override
    public Path getPath() {
        // Uses only this group's transform, without a parent matrix, and a hidden group returns
        // the shared path emptied.
        this.matrix.reset();
        final TransformAnimation transform = this.transform;
        if (transform != null) {
            this.matrix.set(transform.getMatrix());
        }
        this.path.reset();
        if (this.hidden) {
            return this.path;
        }
        for (int i = this.contents.size() - 1; i >= 0; --i) {
            final Content content = (Content) this.contents.get(i);
            if (content instanceof PathContent) {
                this.path.addPath(((PathContent)content).getPath(), this.matrix);
            }
        }
        return this.path;
    }
    
    @Override
    public void draw(final Canvas canvas, final Matrix matrix, int alpha) {
        if (this.hidden) {
            return;
        }
        this.matrix.set(matrix);
        final TransformAnimation transform = this.transform;
        if (transform != null) {
            this.matrix.preConcat(transform.getMatrix());
            // Opacity is a percent scaling the incoming alpha: opacity 50 and alpha 200 give 0.5
            // times 200 / 255 times 255 = 100; with no opacity animation the alpha is kept.
            alpha = (int)((this.transform.getOpacity() == null ? 100 : ((Integer)this.transform.getOpacity().getValue()).intValue()) / 100.0f * alpha / 255.0f * 255.0f);
        }
        final boolean applyOpacityToLayers = this.drawable.isApplyingOpacityToLayers();
        boolean shouldCreateLayer = false;
        // A layer is needed only when opacity must apply to the group as a whole, alpha is below
        // full and at least two drawing children could overlap; otherwise passing alpha down gives
        // the same result.
        if (applyOpacityToLayers && this.hasMultipleContent() && alpha != 255) {
            shouldCreateLayer = true;
        }
        if (shouldCreateLayer) {
            this.rect.set(0.0f, 0.0f, 0.0f, 0.0f);
            this.getBounds(this.rect, matrix, true);
            this.paint.setAlpha(alpha);
            RenderUtils.saveLayerCompat(canvas, this.rect, this.paint);
        }
        int n = alpha;
        // Inside the layer children draw opaque, so the group alpha is applied once on restore
        // instead of to each overlapping child.
        if (shouldCreateLayer) {
            n = 255;
        }
        for (int i = this.contents.size() - 1; i >= 0; --i) {
            final Object value = this.contents.get(i);
            if (value instanceof DrawingContent) {
                ((DrawingContent)value).draw(canvas, this.matrix, n);
            }
        }
        if (shouldCreateLayer) {
            canvas.restore();
        }
    }
    
    public List getContents() {
        return this.contents;
    }
    
    public List getPathContents() {
        if (this.filteredContents == null) {
            this.filteredContents = new ArrayList();
            for (int i = 0; i < this.contents.size(); ++i) {
                final Content content = (Content) this.contents.get(i);
                if (content instanceof PathContent) {
                    this.filteredContents.add((PathContent)content);
                }
            }
        }
        return this.filteredContents;
    }
    
    /**
     * Returns the live transform matrix, or the scratch matrix reset to identity, which draw,
     * getBounds and getPath overwrite later.
     */
    public Matrix getMatrix() {
        final TransformAnimation transform = this.transform;
        if (transform != null) {
            return transform.getMatrix();
        }
        this.matrix.reset();
        return this.matrix;
    }
    
    /**
     * Counts only DrawingContent children and stops at the second one; zero or one gives false.
     */
    public final boolean hasMultipleContent() {
        int count = 0;
        for (int i = 0; i < this.contents.size(); ++i) {
            if (this.contents.get(i) instanceof DrawingContent && ++count >= 2) {
                return true;
            }
        }
        return false;
    }
}
