package app.calltype;

import android.content.Context;

import app.auth.SipCallingEventListener;
import app.util.AsyncRequestsKt;
import app.util.CallState;
import app.util.SharedPreferencesManager;

import com.plivo.endpoint.Endpoint;
import com.plivo.endpoint.EventListener;
import com.plivo.endpoint.Incoming;
import com.plivo.endpoint.Outgoing;
import com.lordedex.poconos.interfaces.models.CallType;
import com.lordedex.poconos.interfaces.models.SipCall;

import kotlin.Metadata;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@Metadata(
   mv = {1, 1, 16},
   d1 = {"\u0000^\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010#\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0018\u0002\n\u0002\b\u0010\n\u0002\u0010%\n\u0002\b\u0004\b\u00c0\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002J\u000e\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u000bJ\u0006\u0010\u0011\u001a\u00020\u000fJ\b\u0010\u0012\u001a\u0004\u0018\u00010\u0013J\u0006\u0010\u0014\u001a\u00020\u000fJ\u0006\u0010\u0015\u001a\u00020\u0016J0\u0010\u0017\u001a\u00020\u000f2\u0006\u0010\u0018\u001a\u00020\u00192\u0006\u0010\u001a\u001a\u00020\u00132\u0006\u0010\u001b\u001a\u00020\u00132\b\u0010\u001c\u001a\u0004\u0018\u00010\u00132\u0006\u0010\u001d\u001a\u00020\u0013J\u0006\u0010\u001e\u001a\u00020\u000fJ\u000e\u0010\u001f\u001a\u00020\u000f2\u0006\u0010 \u001a\u00020\u0013J\u001a\u0010!\u001a\u00020\u000f2\u0010\u0010\"\u001a\f\u0012\u0002\b\u0003\u0012\u0002\b\u0003\u0018\u00010#H\u0016J\u0006\u0010$\u001a\u00020\u0016J\u0012\u0010%\u001a\u00020\u000f2\b\u0010\"\u001a\u0004\u0018\u00010\bH\u0016J\u0012\u0010&\u001a\u00020\u000f2\b\u0010\"\u001a\u0004\u0018\u00010\bH\u0016J\u0012\u0010'\u001a\u00020\u000f2\b\u0010\"\u001a\u0004\u0018\u00010\bH\u0016J\u0012\u0010(\u001a\u00020\u000f2\b\u0010\"\u001a\u0004\u0018\u00010\bH\u0016J\u0012\u0010)\u001a\u00020\u000f2\b\u0010\"\u001a\u0004\u0018\u00010\u0013H\u0016J\b\u0010*\u001a\u00020\u000fH\u0016J\b\u0010+\u001a\u00020\u000fH\u0016J\b\u0010,\u001a\u00020\u000fH\u0016J\u0012\u0010-\u001a\u00020\u000f2\b\u0010\"\u001a\u0004\u0018\u00010\rH\u0016J\u0012\u0010.\u001a\u00020\u000f2\b\u0010\"\u001a\u0004\u0018\u00010\rH\u0016J\u0012\u0010/\u001a\u00020\u000f2\b\u0010\"\u001a\u0004\u0018\u00010\rH\u0016J\u0012\u00100\u001a\u00020\u000f2\b\u0010\"\u001a\u0004\u0018\u00010\rH\u0016J\u0012\u00101\u001a\u00020\u000f2\b\u0010\"\u001a\u0004\u0018\u00010\rH\u0016J\u001a\u00102\u001a\u00020\u000f2\u0012\u00103\u001a\u000e\u0012\u0004\u0012\u00020\u0013\u0012\u0004\u0012\u00020\u001304J\u000e\u00105\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u000bJ \u00106\u001a\u00020\u000f2\u0006\u0010\u0018\u001a\u00020\u00192\u0006\u0010\u001a\u001a\u00020\u00132\u0006\u0010\u001b\u001a\u00020\u0013H\u0002J\u0006\u00107\u001a\u00020\u0016R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e¢\u0006\u0002\n\u0000R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004¢\u0006\u0002\n\u0000R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\bX\u0082\u000e¢\u0006\u0002\n\u0000R\u0014\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u000b0\nX\u0082\u0004¢\u0006\u0002\n\u0000R\u0010\u0010\f\u001a\u0004\u0018\u00010\rX\u0082\u000e¢\u0006\u0002\n\u0000¨\u00068"},
   d2 = {"Lcom/lordedex/poconos/managers/SipCallingManager;", "Lcom/plivo/endpoint/EventListener;", "()V", "currentCall", "Lcom/lordedex/poconos/interfaces/models/SipCall;", "endpoint", "Lcom/plivo/endpoint/Endpoint;", "incoming", "Lcom/plivo/endpoint/Incoming;", "listeners", "", "Lcom/lordedex/poconos/interfaces/SipCallingEventListener;", "outgoing", "Lcom/plivo/endpoint/Outgoing;", "addSipCallingEventListener", "", "listener", "answer", "getIncomingFromSip", "", "hangUp", "isRegistered", "", "login", "context", "Landroid/content/Context;", "username", "password", "sipFcmToken", "certificateId", "logout", "makeCall", "callDest", "mediaMetrics", "p0", "Ljava/util/HashMap;", "mute", "onIncomingCall", "onIncomingCallHangup", "onIncomingCallInvalid", "onIncomingCallRejected", "onIncomingDigitNotification", "onLogin", "onLoginFailed", "onLogout", "onOutgoingCall", "onOutgoingCallAnswered", "onOutgoingCallHangup", "onOutgoingCallInvalid", "onOutgoingCallRejected", "relayVoipPushNotification", "map", "", "removeSipCallingEventListener", "saveAuthSipToPrefs", "unmute", "app_release"}
)
public final class SipCallingManager implements EventListener {
   @NotNull
   private static final Endpoint endpoint;
   private static Incoming incoming;
   private static Outgoing outgoing;
   private static final Set<SipCallingEventListener> listeners;
   private static SipCall currentCall;
   public static final SipCallingManager INSTANCE;

   private final void saveAuthSipToPrefs(Context context, String username, String password) {
      SharedPreferencesManager.factory.forContext(context).putString("SIP_PHONE_CALL_LAST_USERNAME_KEY", username);
      SharedPreferencesManager.factory.forContext(context).putString("SIP_PHONE_CALL_LAST_TOKEN_KEY", password);
   }

   public final void answer() {
      Incoming call = incoming;
      if (call != null) {
         call.answer();
      }

      SipCall sipCall = currentCall;
      if (sipCall != null) {
         sipCall.setCallState(CallState.ANSWERED);
      }

      Iterator<SipCallingEventListener> iterator = listeners.iterator();

      while(iterator.hasNext()) {
         final SipCallingEventListener listener = iterator.next();
         AsyncRequestsKt.runOnUiThread(new Function0<Unit>() {
            @Override
            public Unit invoke() {
               listener.onIncomingEvent(CallState.ANSWERED);
               return Unit.INSTANCE;
            }
         });
      }

   }

   public final void login(@NotNull Context context, @NotNull String username, @NotNull String password, @Nullable String sipFcmToken, @NotNull String certificateId) {
      endpoint.login(username, password, sipFcmToken, certificateId);
      saveAuthSipToPrefs(context, username, password);
   }

   public final void addSipCallingEventListener(@NotNull SipCallingEventListener listener) {
      listeners.add(listener);
   }

   public final void makeCall(@NotNull String callDest) {
      outgoing = endpoint.createOutgoingCall();
      Outgoing call = outgoing;
      if (call != null) {
         call.call(callDest);
      }

   }

   public final void relayVoipPushNotification(@NotNull Map<String, String> map) {
      endpoint.relayVoipPushNotification(map);
   }

   public final void hangUp() {
      SipCall sipCall = currentCall;
      if (sipCall != null) {
         CallType callType = sipCall.getCallType();
         switch(callType) {
         case INCOMING:
            Incoming incomingCall = incoming;
            if (sipCall.getCallState() == CallState.RINGING) {
               if (incomingCall != null) {
                  incomingCall.reject();
               }
            } else {
               if (incomingCall != null) {
                  incomingCall.hangup();
               }
            }
            break;
         case OUTGOING:
            Outgoing outgoingCall = outgoing;
            if (outgoingCall != null) {
               outgoingCall.hangup();
            }
            break;
         default:
            throw new NoWhenBranchMatchedException();
         }
      }

   }

   public final void removeSipCallingEventListener(@NotNull SipCallingEventListener listener) {
      listeners.remove(listener);
   }

   public final boolean isRegistered() {
      return endpoint.getRegistered();
   }

   public final void logout() {
      endpoint.logout();
   }

   public final boolean mute() {
      SipCall sipCall = currentCall;
      boolean result;
      if (sipCall != null) {
         CallType callType = sipCall.getCallType();
         Boolean muted;
         switch(callType) {
         case INCOMING:
            Incoming incomingCall = incoming;
            muted = incomingCall != null ? incomingCall.mute() : null;
            break;
         case OUTGOING:
            Outgoing outgoingCall = outgoing;
            muted = outgoingCall != null ? outgoingCall.mute() : null;
            break;
         default:
            throw new NoWhenBranchMatchedException();
         }

         result = muted != null ? muted : false;
      } else {
         result = false;
      }

      return result;
   }

   public final boolean unmute() {
      SipCall sipCall = currentCall;
      boolean result;
      if (sipCall != null) {
         CallType callType = sipCall.getCallType();
         Boolean unmuted;
         switch(callType) {
         case INCOMING:
            Incoming incomingCall = incoming;
            unmuted = incomingCall != null ? incomingCall.unmute() : null;
            break;
         case OUTGOING:
            Outgoing outgoingCall = outgoing;
            unmuted = outgoingCall != null ? outgoingCall.unmute() : null;
            break;
         default:
            throw new NoWhenBranchMatchedException();
         }

         result = unmuted != null ? unmuted : false;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public void onLogin() {
      Iterator<SipCallingEventListener> iterator = listeners.iterator();

      while(iterator.hasNext()) {
         final SipCallingEventListener listener = iterator.next();
         AsyncRequestsKt.runOnUiThread(new Function0<Unit>() {
            @Override
            public Unit invoke() {
               listener.onLogin();
               return Unit.INSTANCE;
            }
         });
      }

   }

   @Override
   public void onLoginFailed() {
      Iterator<SipCallingEventListener> iterator = listeners.iterator();

      while(iterator.hasNext()) {
         final SipCallingEventListener listener = iterator.next();
         AsyncRequestsKt.runOnUiThread(new Function0<Unit>() {
            @Override
            public Unit invoke() {
               listener.onLoginFailed();
               return Unit.INSTANCE;
            }
         });
      }

   }

   @Override
   public void onLogout() {
      Iterator<SipCallingEventListener> iterator = listeners.iterator();

      while(iterator.hasNext()) {
         final SipCallingEventListener listener = iterator.next();
         AsyncRequestsKt.runOnUiThread(new Function0<Unit>() {
            @Override
            public Unit invoke() {
               listener.onLogout();
               return Unit.INSTANCE;
            }
         });
      }

   }

   @Override
   public void onIncomingCall(@Nullable Incoming call) {
      incoming = call;
      currentCall = new SipCall(CallType.INCOMING, CallState.RINGING);
      Iterator<SipCallingEventListener> iterator = listeners.iterator();

      while(iterator.hasNext()) {
         final SipCallingEventListener listener = iterator.next();
         AsyncRequestsKt.runOnUiThread(new Function0<Unit>() {
            @Override
            public Unit invoke() {
               listener.onIncomingEvent(CallState.RINGING);
               return Unit.INSTANCE;
            }
         });
      }

   }

   @Override
   public void onIncomingCallHangup(@Nullable Incoming call) {
      SipCall sipCall = currentCall;
      if (sipCall != null) {
         sipCall.setCallState(CallState.HANGUP);
      }

      Iterator<SipCallingEventListener> iterator = listeners.iterator();

      while(iterator.hasNext()) {
         final SipCallingEventListener listener = iterator.next();
         AsyncRequestsKt.runOnUiThread(new Function0<Unit>() {
            @Override
            public Unit invoke() {
               listener.onIncomingEvent(CallState.HANGUP);
               return Unit.INSTANCE;
            }
         });
      }

   }

   @Override
   public void onIncomingCallInvalid(@Nullable Incoming call) {
      SipCall sipCall = currentCall;
      if (sipCall != null) {
         sipCall.setCallState(CallState.INVALID);
      }

      Iterator<SipCallingEventListener> iterator = listeners.iterator();

      while(iterator.hasNext()) {
         final SipCallingEventListener listener = iterator.next();
         AsyncRequestsKt.runOnUiThread(new Function0<Unit>() {
            @Override
            public Unit invoke() {
               listener.onIncomingEvent(CallState.INVALID);
               return Unit.INSTANCE;
            }
         });
      }

   }

   @Override
   public void onIncomingCallRejected(@Nullable Incoming call) {
      SipCall sipCall = currentCall;
      if (sipCall != null) {
         sipCall.setCallState(CallState.REJECTED);
      }

      Iterator<SipCallingEventListener> iterator = listeners.iterator();

      while(iterator.hasNext()) {
         final SipCallingEventListener listener = iterator.next();
         AsyncRequestsKt.runOnUiThread(new Function0<Unit>() {
            @Override
            public Unit invoke() {
               listener.onIncomingEvent(CallState.REJECTED);
               return Unit.INSTANCE;
            }
         });
      }

   }

   @Override
   public void onOutgoingCall(@Nullable Outgoing call) {
      currentCall = new SipCall(CallType.OUTGOING, CallState.RINGING);
      Iterator<SipCallingEventListener> iterator = listeners.iterator();

      while(iterator.hasNext()) {
         final SipCallingEventListener listener = iterator.next();
         AsyncRequestsKt.runOnUiThread(new Function0<Unit>() {
            @Override
            public Unit invoke() {
               listener.onOutgoingEvent(CallState.RINGING);
               return Unit.INSTANCE;
            }
         });
      }

   }

   @Override
   public void onOutgoingCallAnswered(@Nullable Outgoing call) {
      SipCall sipCall = currentCall;
      if (sipCall != null) {
         sipCall.setCallState(CallState.ANSWERED);
      }

      Iterator<SipCallingEventListener> iterator = listeners.iterator();

      while(iterator.hasNext()) {
         final SipCallingEventListener listener = iterator.next();
         AsyncRequestsKt.runOnUiThread(new Function0<Unit>() {
            @Override
            public Unit invoke() {
               listener.onOutgoingEvent(CallState.ANSWERED);
               return Unit.INSTANCE;
            }
         });
      }

   }

   @Override
   public void onOutgoingCallHangup(@Nullable Outgoing call) {
      SipCall sipCall = currentCall;
      if (sipCall != null) {
         sipCall.setCallState(CallState.HANGUP);
      }

      Iterator<SipCallingEventListener> iterator = listeners.iterator();

      while(iterator.hasNext()) {
         final SipCallingEventListener listener = iterator.next();
         AsyncRequestsKt.runOnUiThread(new Function0<Unit>() {
            @Override
            public Unit invoke() {
               listener.onOutgoingEvent(CallState.HANGUP);
               return Unit.INSTANCE;
            }
         });
      }

   }

   @Override
   public void onOutgoingCallInvalid(@Nullable Outgoing call) {
      SipCall sipCall = currentCall;
      if (sipCall != null) {
         sipCall.setCallState(CallState.INVALID);
      }

      Iterator<SipCallingEventListener> iterator = listeners.iterator();

      while(iterator.hasNext()) {
         final SipCallingEventListener listener = iterator.next();
         AsyncRequestsKt.runOnUiThread(new Function0<Unit>() {
            @Override
            public Unit invoke() {
               listener.onOutgoingEvent(CallState.INVALID);
               return Unit.INSTANCE;
            }
         });
      }

   }

   @Override
   public void onOutgoingCallRejected(@Nullable Outgoing call) {
      SipCall sipCall = currentCall;
      if (sipCall != null) {
         sipCall.setCallState(CallState.REJECTED);
      }

      Iterator<SipCallingEventListener> iterator = listeners.iterator();

      while(iterator.hasNext()) {
         final SipCallingEventListener listener = iterator.next();
         AsyncRequestsKt.runOnUiThread(new Function0<Unit>() {
            @Override
            public Unit invoke() {
               listener.onOutgoingEvent(CallState.REJECTED);
               return Unit.INSTANCE;
            }
         });
      }

   }

   @Override
   public void mediaMetrics(@Nullable HashMap metrics) {
   }

   @Override
   public void onIncomingDigitNotification(@Nullable String digit) {
   }

   private SipCallingManager() {
   }

   static {
      SipCallingManager manager = new SipCallingManager();
      INSTANCE = manager;
      endpoint = Endpoint.newInstance(false, manager);
      listeners = new CopyOnWriteArraySet<>();
   }
}
