/*
 * Binder callback interface extending IInterface. Some methods pass remote context, host, service
 * or call objects, ids, counts, states or error text, while many take no arguments. Nothing in the
 * interface itself fixes the order of these callbacks.
 */
package unnamed;

import android.os.IInterface;

public interface CallServiceListener extends IInterface {
  void onAttach(RemoteContext context, String id);

  void onRegister(RemoteHost host);

  void onNotify(int count, String tag);

  void onPair(String caller, String callee);

  void onConnect();

  void onState(int state);

  void onEnd();

  void onError(String error);

  void onStart();

  void onInit();

  void onJoin();

  void onLeave();

  void onNext();

  void onOpen();

  void onPresent(RemoteService service);

  void onReset();

  void onStatus(int status);

  void onVoid();

  void onWait();

  void onExtra(RemoteCall call);

  void onYield();

  void onSync(RemoteCall call);

}
