package unnamed;

/**
 * Extends a base interface but doesn't add additional methods.
 */
public interface TrackComponent extends fw {
}
