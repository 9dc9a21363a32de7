package app.firebase.observables;

import app.auth.Disposable;
import app.firebase.Firebase;
import app.session.AppInfo;
import app.util.AsyncRequestsKt;
import app.util.GsonProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.gson.JsonSyntaxException;
import com.lordedex.poconos.network.responses.IdBaseResponse;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.lang.reflect.Type;

@Metadata(d1 = "\0F\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\b&\u0018\0*\n\b\0\u0010\u0001 \u0001*\u00020\u00022\u00020\u0003:\u0002\u0019\u001aBk\u0012\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u0012\b\u0010\u0006\u001a\u0004\u0018\u00010\u0005\u0012\f\u0010\u0007\u001a\b\u0012\u0004\u0012\u00028\u00000\b\u0012\u0018\u0010\t\u001a\u0014\u0012\n\u0012\b\u0012\u0004\u0012\u00028\u00000\u000b\u0012\u0004\u0012\u00020\f0\n\u0012(\u0010\r\u001a$\u0012\u0004\u0012\u00020\u000f\u0012\u0012\u0012\u0010\u0012\u0006\u0012\u0004\u0018\u00018\0\u0012\u0004\u0012\u00020\f0\n\u0012\u0004\u0012\u00020\f\u0018\u00010\u000e\u00a2\u0006\u0002\u0010\u0010J\b\u0010\u0015\u001a\u00020\fH\u0016J\b\u0010\u0016\u001a\u00020\fH\u0002J\b\u0010\u0017\u001a\u00020\fH\u0002J\b\u0010\u0018\u001a\u00020\fH\u0002R0\u0010\r\u001a$\u0012\u0004\u0012\u00020\u000f\u0012\u0012\u0012\u0010\u0012\u0006\u0012\u0004\u0018\u00018\0\u0012\u0004\u0012\u00020\f0\n\u0012\u0004\u0012\u00020\f\u0018\u00010\u000eX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0011\u001a\u0004\u0018\u00010\u0012X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0004\u001a\u0004\u0018\u00010\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0006\u001a\u0004\u0018\u00010\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\u0007\u001a\b\u0012\u0004\u0012\u00028\u00000\bX\u0088\u0004\u00a2\u0006\u0002\n\0R \u0010\t\u001a\u0014\u0012\n\u0012\b\u0012\u0004\u0012\u00028\u00000\u000b\u0012\u0004\u0012\u00020\f0\nX\u0088\u0004\u00a2\u0006\u0002\n\0R \u0010\u0013\u001a\u0014\u0012\u0004\u0012\u00028\0\u0018\u00010\u0014R\b\u0012\u0004\u0012\u00028\u00000\0X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001b", d2 = {"Lcom/lordedex/poconos/impl/firebase/observables/FirebaseObservable;",
        "T", "Lcom/lordedex/poconos/network/responses/IdBaseResponse;", "Lcom/lordedex/poconos/interfaces/Observable;",
        "firebaseRootPath", "", "pathSuffix", "tClass", "Ljava/lang/Class;", "update", "Lkotlin/Function1;",
        "Lcom/lordedex/poconos/impl/firebase/observables/FirebaseObservable$Update;", "", "convert",
        "Lkotlin/Function2;", "Lcom/google/firebase/database/DataSnapshot;",
        "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Class;Lkotlin/jvm/functions/Function1;Lkotlin/jvm/functions/Function2;)V",
        "databaseChildReference", "Lcom/google/firebase/database/DatabaseReference;", "valueEventListener",
        "Lcom/lordedex/poconos/impl/firebase/observables/FirebaseObservable$ValueEventListener;", "dispose",
        "prepareListener", "startListening", "stopListening", "Update", "ValueEventListener", "app_release"}, mv = {1,
        1, 16})
public abstract class FirebaseObservable<T extends IdBaseResponse> implements Disposable {
   private ValueEventListener<T> valueEventListener;
   private DatabaseReference databaseChildReference;
   private final String firebaseRootPath;
   private final String pathSuffix;
   private final Class<T> tClass;
   private final Function1<Update<T>, Unit> update;
   private final Function2<DataSnapshot, Function1<? super T, Unit>, Unit> convert;

   @Override
   public void dispose() {
      this.stopListening();
      if (this.databaseChildReference != null) {
         this.databaseChildReference.keepSynced(false);
      }
   }

   private final void prepareListener() {
      DatabaseReference databaseRef = Firebase.INSTANCE.getDatabaseReference();
      if (databaseRef != null) {
         DatabaseReference childReference = databaseRef.child(this.firebaseRootPath + "/" + this.pathSuffix);
         Intrinsics.checkExpressionValueIsNotNull(childReference, "databaseReference.child(\u2026aseRootPath + pathSuffix)");
         this.databaseChildReference = childReference;
         if (childReference != null) {
            childReference.keepSynced(true);
         }

         this.valueEventListener = new ValueEventListener<>(Firebase.INSTANCE, this.tClass);
         this.startListening();
      }
   }

   private final void startListening() {
      if (this.valueEventListener != null) {
         Query reference = this.databaseChildReference;
         if (reference != null) {
            reference.addValueEventListener(this.valueEventListener);
         }
      }

   }

   private final void stopListening() {
      if (this.valueEventListener != null) {
         Query reference = this.databaseChildReference;
         if (reference != null) {
            reference.removeEventListener(this.valueEventListener);
         }
      }

   }

   public FirebaseObservable(String firebaseRootPath, String pathSuffix, Class<T> tClass, Function1<? super Update<T>, Unit> update,
         Function2<? super DataSnapshot, ? super Function1<? super T, Unit>, Unit> convert) {
      Intrinsics.checkParameterIsNotNull(tClass, "tClass");
      Intrinsics.checkParameterIsNotNull(update, "update");
      this.firebaseRootPath = firebaseRootPath;
      this.pathSuffix = pathSuffix;
      this.tClass = tClass;
      this.update = (Function1<Update<T>, Unit>) (Function1) update;
      this.convert = (Function2<DataSnapshot, Function1<? super T, Unit>, Unit>) (Function2) convert;
      this.prepareListener();
   }

   public static final class Update<S> {
      private final String key;
      private final S value;

      public final S getValue() {
         return this.value;
      }

      public Update(String key, S value) {
         this.key = key;
         this.value = value;
      }

      @Override
      public String toString() {
         return "Update(key=" + this.key + ", value=" + this.value + ")";
      }

      @Override
      public int hashCode() {
         String key = this.key;
         int keyHash = (key != null ? key.hashCode() : 0) * 31;
         S value = this.value;
         return keyHash + (value != null ? value.hashCode() : 0);
      }

      @Override
      public boolean equals(Object other) {
         if (this != other) {
            if (other instanceof FirebaseObservable.Update) {
               FirebaseObservable.Update otherUpdate = (FirebaseObservable.Update) other;
               if (Intrinsics.areEqual((Object) this.key, (Object) otherUpdate.key) && Intrinsics.areEqual(this.value, otherUpdate.value)) {
                  return true;
               }
            }

            return false;
         } else {
            return true;
         }
      }
   }

   @Metadata(d1 = "\0.\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\b\u0082\u0004\u0018\0*\b\b\u0001\u0010\u0001*\u00028\u00002\u00020\u0002B\u001d\b\0\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00028\u00010\u0006\u00a2\u0006\u0002\u0010\u0007J\u0010\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bH\u0016J\u0010\u0010\f\u001a\u00020\t2\u0006\u0010\r\u001a\u00020\u000eH\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\u0005\u001a\b\u0012\u0004\u0012\u00028\u00010\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f", d2 = {"Lcom/lordedex/poconos/impl/firebase/observables/FirebaseObservable$ValueEventListener;",
           "S", "Lcom/google/firebase/database/ValueEventListener;", "firebase",
           "Lcom/lordedex/poconos/impl/firebase/Firebase;", "sClass", "Ljava/lang/Class;",
           "(Lcom/lordedex/poconos/impl/firebase/observables/FirebaseObservable;Lcom/lordedex/poconos/impl/firebase/Firebase;Ljava/lang/Class;)V",
           "onCancelled", "", "databaseError", "Lcom/google/firebase/database/DatabaseError;", "onDataChange",
           "dataSnapshot", "Lcom/google/firebase/database/DataSnapshot;", "app_release"}, mv = {1, 1, 16})
   private final class ValueEventListener<S extends T> implements com.google.firebase.database.ValueEventListener {
      private final Class<S> dataClass;

      @Override
      public void onDataChange(DataSnapshot dataSnapshot) {
         Intrinsics.checkParameterIsNotNull(dataSnapshot, "dataSnapshot");
         if (AppInfo.INSTANCE.isEnabled()) {
            // The results are not used.
            this.dataClass.getSimpleName();
            GsonProvider.instance.getGson().toJson(dataSnapshot.getValue());
         }

         if (dataSnapshot.getValue() == null) {
            FirebaseObservable.this.update.invoke(new Update<>(dataSnapshot.getKey(), null));
         } else {
            Function2 converter = FirebaseObservable.this.convert;
            if (converter != null) {
               @Metadata(d1 = "\0\u0012\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0010\0\u001a\u00020\u0001\"\b\b\0\u0010\u0002*\u0002H\u0003\"\n\b\u0001\u0010\u0003 \u0001*\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u0001H\u0003H\n\u00a2\u0006\u0004\b\u0006\u0010\u0007", d2 = {"<anonymous>",
                       "", "S", "T", "Lcom/lordedex/poconos/network/responses/IdBaseResponse;", "tData", "invoke",
                       "(Lcom/lordedex/poconos/network/responses/IdBaseResponse;)V"}, mv = {1, 1, 16})
               final class ResponseHandler extends Lambda implements Function1 {
                  ResponseHandler() {
                     super(1);
                  }

                  @Override
                  public Object invoke(Object response) {
                     this.handleResponse((T) (IdBaseResponse) response);
                     return Unit.INSTANCE;
                  }

                  public final void handleResponse(final T response) {
                     // Delivers the converted value on the UI thread.
                     final class UpdateRunnable extends Lambda implements Function0 {
                        UpdateRunnable() {
                           super(0);
                        }

                        @Override
                        public Object invoke() {
                           this.invokeUpdate();
                           return Unit.INSTANCE;
                        }

                        public final void invokeUpdate() {
                           FirebaseObservable.this.update.invoke(new Update<>(dataSnapshot.getKey(), response));
                        }
                     }
                     AsyncRequestsKt.runOnUiThread(new UpdateRunnable());
                  }
               }
               converter.invoke(dataSnapshot, new ResponseHandler());
            } else {
               try {
                  IdBaseResponse response = (IdBaseResponse) GsonProvider.instance.getGson()
                        .fromJson(GsonProvider.instance.getGson().toJson(dataSnapshot.getValue()), (Type) this.dataClass);
                  FirebaseObservable.this.update.invoke(new Update<>(dataSnapshot.getKey(), (T) response));
               } catch (JsonSyntaxException e) {
                  FirebaseObservable.this.update.invoke(new Update<>(dataSnapshot.getKey(), null));
               }
            }
         }

      }

      @Override
      public void onCancelled(DatabaseError databaseError) {
         Intrinsics.checkParameterIsNotNull(databaseError, "databaseError");
      }

      public ValueEventListener(Firebase firebase, Class<S> sClass) {
         Intrinsics.checkParameterIsNotNull(firebase, "firebase");
         Intrinsics.checkParameterIsNotNull(sClass, "sClass");
         this.dataClass = sClass;
      }
   }
}
