package unnamed;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Merges the path contents that come before it in a drawing list into one path. absorbContent must
 * run first, because it fills children. After that, getPath rebuilds resultPath on every call,
 * either by appending each child's path or by a boolean path operation chosen by the spec's mode.
 * setContents is forwarded to every child.
 */
public class PathMerger implements PathContent, PathContentGroup {
    public final Path firstPath = new Path();
    public final MergePathsSpec content;
    public final List children = new ArrayList<>();
    public final String name;
    public final Path restPath = new Path();
    public final Path resultPath = new Path();

    public PathMerger(MergePathsSpec spec) {
        this.name = spec.getName();
        this.content = spec;
    }

    public final void combine(Path.Op op) {
        this.restPath.reset();
        this.firstPath.reset();
        // Children from the last down to index 1 are collected into restPath. A group adds each of
        // its paths after transforming it by the group's matrix.
        for (int size = this.children.size() - 1; size >= 1; size--) {
            PathContent pathContent = (PathContent) this.children.get(size);
            if (pathContent instanceof ContentGroup) {
                ContentGroup contentGroup = (ContentGroup) pathContent;
                List<PathContent> pathContents = contentGroup.getPathContents();
                for (int size2 = pathContents.size() - 1; size2 >= 0; size2--) {
                    Path path = pathContents.get(size2).getPath();
                    // Path.transform with a single argument changes the path object that getPath
                    // returned, in place.
                    path.transform(contentGroup.getMatrix());
                    this.restPath.addPath(path);
                }
            } else {
                this.restPath.addPath(pathContent.getPath());
            }
        }
        // Index 0 is the first operand, so children must not be empty here. With exactly one
        // child, restPath stays empty.
        PathContent pathContent2 = (PathContent) this.children.get(0);
        if (pathContent2 instanceof ContentGroup) {
            ContentGroup contentGroup2 = (ContentGroup) pathContent2;
            List<PathContent> pathContents2 = contentGroup2.getPathContents();
            for (int i = 0; i < pathContents2.size(); i++) {
                Path path2 = pathContents2.get(i).getPath();
                path2.transform(contentGroup2.getMatrix());
                this.firstPath.addPath(path2);
            }
        } else {
            // Path.set copies the child's path into firstPath, so later resets of firstPath leave
            // the child's path unchanged.
            this.firstPath.set(pathContent2.getPath());
        }
        this.resultPath.op(this.firstPath, this.restPath, op);
    }

    public final void mergeAll() {
        for (int i = 0; i < this.children.size(); i++) {
            this.resultPath.addPath(((PathContent) this.children.get(i)).getPath());
        }
    }

    @Override
    public void setContents(List list, List list2) {
        for (int i = 0; i < this.children.size(); i++) {
            ((PathContent) this.children.get(i)).setContents(list, list2);
        }
    }

    @Override
    public void absorbContent(ListIterator listIterator) {
        // Skip back to this merger, then take over every earlier path content.
        while (listIterator.hasPrevious() && listIterator.previous() != this) {
        }
        // Each earlier PathContent is appended to children, nearest first, and removed from the
        // list. Other kinds of content stay where they are.
        while (listIterator.hasPrevious()) {
            DrawContent drawContent = (DrawContent) listIterator.previous();
            if (drawContent instanceof PathContent) {
                this.children.add((PathContent) drawContent);
                listIterator.remove();
            }
        }
    }

    @Override
    public Path getPath() {
        // The reset comes first so repeated calls don't accumulate. A hidden spec returns this
        // empty path.
        this.resultPath.reset();
        if (this.content.isHidden()) {
            return this.resultPath;
        }
        switch (this.content.getMode()) {
            case MERGE:
                mergeAll();
                break;
            case ADD:
                combine(Path.Op.UNION);
                break;
            case SUBTRACT:
                // REVERSE_DIFFERENCE gives restPath minus firstPath, so the remaining children are
                // cut away by the first one.
                combine(Path.Op.REVERSE_DIFFERENCE);
                break;
            case INTERSECT:
                combine(Path.Op.INTERSECT);
                break;
            case EXCLUDE_INTERSECTIONS:
                combine(Path.Op.XOR);
                break;
            default:
                // A mode not listed leaves the result empty.
                break;
        }
        return this.resultPath;
    }
}
