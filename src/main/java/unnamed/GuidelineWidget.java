/*
 * Places a guideline along one axis of its parent. addDependencies anchors the run's single start
 * node to the parent's start or end, and links the widget's own horizontal or vertical run nodes
 * as dependents of it. applyConstraints resolves that node from the guide's percent of its first
 * target's value. applyDimension writes the resolved value to the widget's final X or Y.
 */
package unnamed;

public class GuidelineWidget extends LayoutRun {
   public GuidelineWidget(LayoutWidget widget) {
      super(widget);
      widget.horizontalRun.reset();
      widget.verticalRun.reset();
      this.orientation = ((LayoutGuide)widget).getOrientation();
   }

   @Override
   public void applyConstraints(NodeDependency dependency) {
      RunNode node = this.start;
      if (node.ready && !node.resolved) {
         LayoutGuide guide = (LayoutGuide)this.widget;
         RunNode target = (RunNode)node.targets.get(0);
         // Adding 0.5 before the int cast rounds to nearest for non-negative values. For example,
         // percent 0.333 of a 300 target gives 99.9 + 0.5 = 100.4, so the position is 100.
         int position = (int)(guide.getPercent() * (float)target.value + 0.5F);
         this.start.resolve(position);
      }
   }

   @Override
   public void addDependencies() {
      LayoutGuide guide = (LayoutGuide)this.widget;
      int beginOffset = guide.getBegin();
      int endOffset = guide.getEnd();
      guide.getPercent();
      // Orientation 1 works on the parent's horizontal run and on X; any other value uses the
      // vertical run and Y.
      if (guide.getOrientation() == 1) {
         if (beginOffset != -1) {
            this.start.targets.add(this.widget.parent.horizontalRun.start);
            this.widget.parent.horizontalRun.start.dependents.add(this.start);
            this.start.margin = beginOffset;
         } else {
            RunNode node = this.start;
            if (endOffset != -1) {
               node.targets.add(this.widget.parent.horizontalRun.end);
               this.widget.parent.horizontalRun.end.dependents.add(this.start);
               // An end offset becomes a negative margin from the parent end, so end 40 gives
               // margin -40.
               this.start.margin = -endOffset;
            } else {
               // With neither offset given (both -1), the node is marked delegated and targets the
               // parent end, whose value applyConstraints multiplies by the percent.
               node.delegated = true;
               node.targets.add(this.widget.parent.horizontalRun.end);
               this.widget.parent.horizontalRun.end.dependents.add(this.start);
            }
         }

         this.linkAnchor(this.widget.horizontalRun.start);
         this.linkAnchor(this.widget.horizontalRun.end);
      } else {
         if (beginOffset != -1) {
            this.start.targets.add(this.widget.parent.verticalRun.start);
            this.widget.parent.verticalRun.start.dependents.add(this.start);
            this.start.margin = beginOffset;
         } else {
            RunNode node = this.start;
            if (endOffset != -1) {
               node.targets.add(this.widget.parent.verticalRun.end);
               this.widget.parent.verticalRun.end.dependents.add(this.start);
               this.start.margin = -endOffset;
            } else {
               node.delegated = true;
               node.targets.add(this.widget.parent.verticalRun.end);
               this.widget.parent.verticalRun.end.dependents.add(this.start);
            }
         }

         this.linkAnchor(this.widget.verticalRun.start);
         this.linkAnchor(this.widget.verticalRun.end);
      }
   }

   @Override
   public void applyDimension() {
      int orientation = ((LayoutGuide)this.widget).getOrientation();
      LayoutWidget widget;
      if (orientation == 1) {
         widget = this.widget;
         widget.setFinalX(this.start.value);
      } else {
         widget = this.widget;
         widget.setFinalY(this.start.value);
      }
   }

   @Override
   public void reset() {
      this.start.clear();
   }

   @Override
   public boolean canCollapse() {
      return false;
   }

   /**
    * Makes the given node wait on this guideline's start node, registering the link in both
    * directions.
    */
   public final void linkAnchor(RunNode node) {
      this.start.dependents.add(node);
      node.targets.add(this.start);
   }
}
