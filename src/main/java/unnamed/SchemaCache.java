/*
 * Maps message classes to their codecs in a ConcurrentHashMap shared through DEFAULT. getSchema
 * returns a cached codec or builds one in createSchema. createSchema accepts only LiteMessage
 * subclasses and reads the layout from the default instance's invoke(3, null, null). It then picks
 * MessageSetCodec for a message-set layout, otherwise StructCodec. Two threads may build a codec
 * for the same class at once; putIfAbsent keeps whichever is stored first, and both callers get
 * that one.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class SchemaCache {
  public static final SchemaCache DEFAULT = new SchemaCache();

  public static SchemaCache getDefault() {
    return DEFAULT;
  }

  public final ConcurrentMap messageInfoCache = new ConcurrentHashMap<>();


  public SchemaCache() {
    EnvironmentCheck.run();
  }

  public final MessageCodec getSchema(Class messageType) {
    MessageCodec schema = (MessageCodec) messageInfoCache.get(messageType);
    if (schema == null) {
      schema = createSchema(messageType);
    }
    return schema;
  }

  public final MessageCodec createSchema(final Class clazz) {

    final UnknownFieldHandler registry = CodecUtil.DEFAULT_HANDLER;

    if (!LiteMessage.class.isAssignableFrom(clazz)) {
      int unused = VersionInfo.VERSION;
    }
    int version = VersionInfo.VERSION;
    // Other classes go to ArgumentErrors.fail, and null is returned if that call returns.
    if (!LiteMessage.class.isAssignableFrom(clazz)) {
      ArgumentErrors.fail("Unsupported message type: ".concat(clazz.getName()));
      return null;
    }

    final ExtensionHandler noExtensions = null;
    final MessageLayout messageInfo;
      try {
        messageInfo = (MessageLayout) LiteMessage.defaultInstanceOf(clazz.asSubclass(LiteMessage.class)).invoke(3, null, null);
      } catch (final Exception e) {
        ErrorReporter.report("Unable to get message info for ".concat(clazz.getName()), e);
        // Nothing is cached on this path, so a later getSchema for the class tries again.
        return null;
      }


    final MessageCodec messageSchema;
    if (messageInfo.isMessageSet()) {
      messageSchema = MessageSetCodec.create(CodecUtil.unknownFields(), ExtensionHandlers.get(), messageInfo.getDefaultMessage());
    } else {
      // Extension handlers are passed unless getSyntax() returns 2: then 2 - 1 equals 1 and null
      // is passed instead.
      messageSchema = StructCodec.create(
          clazz,
          messageInfo,
          InstanceFactories.get(),
          ListAccessors.get(),
          CodecUtil.unknownFields(),
          messageInfo.getSyntax() - 1 != 1 ? ExtensionHandlers.get() : noExtensions,
          MapAccessors.get()
      );
    }


    final MessageCodec schema = (MessageCodec) messageInfoCache.putIfAbsent(clazz, messageSchema);
    return (schema != null) ? schema : messageSchema;

  }
}
