/*
 * Stateless singleton that makes a new key. It reads the size from SizedKeyParams, fills that many
 * random secret bytes, and attaches the params and ID requirement.
 */
package unnamed;

public final class KeyFactory implements KeyMaker {
    public static final KeyFactory INSTANCE = new KeyFactory();

    @Override
    public final KeyMaterial createKey(KeyParams params, Integer idRequirement) {
        // params must be SizedKeyParams, or the cast throws ClassCastException.
        SizedKeyParams key = (SizedKeyParams) params;
        KeyParser parser = KeyRegistration.PARSER;
        KeyBuilder builder = new KeyBuilder(null);
        builder.setParams(key);
        builder.setIdRequirement(idRequirement);
        builder.setKeyBytes(SecretBytes.random(key.getKeySize()));
        return builder.build();
    }
}
