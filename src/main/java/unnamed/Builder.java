/*
 * A builder that takes a source and a target, then builds a BuildProduct.
 */
package unnamed;

public interface Builder extends BaseBuilder {
    
    Builder withSource(Source source);
    
    Builder withTarget(Target target);
    
    BuildProduct build();
    
}
