/*
 * Packs several unrelated roles into one class, and the final kind field decides how index,
 * payload and extra are read. Kind 1 holds an inflated gradient shader or color state list, kind 0
 * wraps an ImageView for attribute loading and tinting, kind 6 builds a 256-bit AES-GCM key in the
 * Android keystore, kind 7 logs MQTT batch publish results, kind 8 renders an HTTP status line,
 * kind 10 collects key-value pairs and kind 11 encodes a log event to bytes. Most of the code is
 * get(), which switches first on kind (2, 3 or any other) and then on index to build one object of
 * a camera pipeline or camera graph. Its dependencies come from suppliers that are often other
 * instances of this class. Default case 8 of get() wires a FactoryState shared by nine kind-3
 * instances, four of them memoized, and then pulls the graph from it, so those instances read each
 * other's results through that shared state.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.SystemClock;
import android.security.keystore.KeyGenParameterSpec;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.widget.ImageView;

import androidx.camera.camera2.compat.quirk.AfRegionFlipHorizontallyQuirk;
import androidx.camera.camera2.compat.quirk.CrashWhenTakingPhotoWithAutoFlashAEModeQuirk;
import androidx.camera.camera2.compat.quirk.ImageCaptureFailWithAutoFlashQuirk;
import androidx.camera.camera2.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.ProviderException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import javax.crypto.KeyGenerator;

import kotlin.collections.CollectionsKt;

import okhttp3.Protocol;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class MasterKeyConfig implements ValueSupplier, PublishCallback, DeferredTask {
   // Selects the role of this instance; index, payload and extra are read according to it.
   public final int kind;
   /**
    * Meaning depends on kind: the default color for a selector result, the batch number for kind
    * 7, the status code for kind 8, the key scheme for kind 6 (0 unset, 1 AES256-GCM), the number
    * of stored pairs for kind 10, and the case that get() builds.
    */
   public int index;
   /**
    * Main object of the role, cast by each method to its own type: a Shader, the ImageView, the
    * keystore alias, the EPC string, the Protocol, the entry array, or the holder, scope or
    * orchestrator that get() reads from.
    */
   public Object payload;
   /**
    * Secondary object of the role, such as the ColorStateList, the TintInfo, the
    * KeyGenParameterSpec, the sample list, the status message, or the Bindings, FactoryState or
    * Inputs that get() pulls dependencies from.
    */
   public Object extra;

   /**
    * Takes index before kind, so new MasterKeyConfig(7, 3, owner, state) means index 7 of kind 3;
    * swapping the two makes get() take a different branch.
    */
   public MasterKeyConfig(int index, int kind, Object payload, Object extra) {
      this.kind = kind;
      this.payload = payload;
      this.extra = extra;
      this.index = index;
   }

   /**
    * Builds the kind-11 log encoder role: encodeLogToBytes later reads payload as the Scope and
    * extra as this fresh FactoryState, whose flags it resets before encoding.
    */
   public MasterKeyConfig(Scope scope, int index) {
      this.kind = 11;
      this.extra = new FactoryState();
      this.payload = scope;
      Defaults.initialize();
      this.index = index;
   }

   /**
    * For kind 8, toString prints these three fields as "HTTP/1.1 200 OK" style text, with the code
    * in index and the reason text in extra.
    */
   public MasterKeyConfig(Protocol version, int code, String message) {
      this.kind = 8;
      this.payload = version;
      this.index = code;
      this.extra = message;
   }

   /**
    * Extra starts null, so applyImageTint fixes the drawable but skips tinting until a TintInfo is
    * stored in extra.
    */
   public MasterKeyConfig(ImageView imageView) {
      this.kind = 0;
      this.index = 0;
      this.payload = imageView;
   }

   /**
    * Index stays 0 and extra stays null, so buildAesGcmKey rejects the call until setKeyScheme
    * sets index to 1 or a KeyGenParameterSpec is placed in extra.
    */
   public MasterKeyConfig(Context context) {
      this.kind = 6;
      context.getApplicationContext();
      // This alias becomes the keystore entry name when buildAesGcmKey creates a spec for scheme
      // 1, so every instance made here shares one key.
      this.payload = "_androidx_security_master_key_";
   }

   /**
    * Builds the kind-7 publish callback; onSuccess logs extra's size as the count of new samples,
    * so extra must be a non-null ArrayList before success is reported.
    */
   public MasterKeyConfig(int batch, String epc, ArrayList samples) {
      this.kind = 7;
      this.index = batch;
      this.payload = epc;
      this.extra = samples;
   }

   /**
    * Only kind 10 prepares storage here; any other kind leaves index at 0 and payload and extra
    * null.
    */
   public MasterKeyConfig(int kind) {
      this.kind = kind;
      switch (kind) {
         case 10:
            // Eight slots hold four key-value pairs, because addEntry writes pair n into slots 2n
            // and 2n+1 and grows the array only once a fifth pair arrives.
            this.payload = new Object[8];
            this.index = 0;
            break;
         default:
      }
   }

   /**
    * Inflates a complex color resource: a selector becomes a ColorStateList in extra, with its
    * default color in index and a null payload, while a gradient becomes a Shader in payload with
    * index 0. Gradient attributes fall back to 0 when absent, and child item tags, when present,
    * replace the start, center and end colors.
    */
   public static MasterKeyConfig inflateGradientColor(Resources resources, int resId, Resources.Theme theme) throws IOException, XmlPullParserException {
      XmlPullParser parser = resources.getXml(resId);
      AttributeSet attrs = Xml.asAttributeSet(parser);

      int type;
      // Skips the XML prolog, comments and text until the root element or the end of the document,
      // so the tag name read below is the root tag.
      do {
         type = parser.next();
      } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);

      if (type != XmlPullParser.START_TAG) {
         throw new XmlPullParserException("No start tag found");
      }

      String name = parser.getName();
      // Only gradient and selector roots are accepted; any other root tag throws with the parser
      // position so the bad resource can be found.
      if (!name.equals("gradient")) {
         if (!name.equals("selector")) {
            throw new XmlPullParserException(
               parser.getPositionDescription() + ": unsupported complex color tag " + name
            );
         }

         ColorStateList colorStateList = ColorStateLists.inflate(resources, parser, attrs, theme);
         // The null payload marks this as a color-state result; hasStatefulColor tests payload ==
         // null to tell it apart from a shader result.
         return new MasterKeyConfig(colorStateList.getDefaultColor(), 1, null, colorStateList);
      }

      String tagName = parser.getName();
      if (!tagName.equals("gradient")) {
         throw new XmlPullParserException(parser.getPositionDescription() + ": invalid gradient color tag " + tagName);
      }

      // The indexes read below follow the gradientColor styleable: startX 8, startY 9, endX 10,
      // endY 11, centerX 3, centerY 4, type 2, startColor 0, endColor 1, centerColor 7, tileMode
      // 6, gradientRadius 5.
      TypedArray array = StyleUtils.obtainAttributes(resources, theme, attrs, StyleableAttrs.gradientColor);
      float startX;
      // Presence is tested on the raw XML under the android namespace, so when the tag does not
      // spell out an attribute its value stays 0 whatever the typed array holds.
      if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "startX") != null) {
         startX = array.getFloat(8, 0.0F);
      } else {
         startX = 0.0F;
      }

      float startY;
      if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "startY") != null) {
         startY = array.getFloat(9, 0.0F);
      } else {
         startY = 0.0F;
      }

      float endX = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "endX") != null
         ? array.getFloat(10, 0.0F) : 0.0F;

      float endY;
      if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "endY") != null) {
         endY = array.getFloat(11, 0.0F);
      } else {
         endY = 0.0F;
      }

      float centerX;
      if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "centerX") != null) {
         centerX = array.getFloat(3, 0.0F);
      } else {
         centerX = 0.0F;
      }

      float centerY;
      if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "centerY") != null) {
         centerY = array.getFloat(4, 0.0F);
      } else {
         centerY = 0.0F;
      }

      int gradientType;
      // 0 is linear; the shader choice below compares against GradientDrawable.RADIAL_GRADIENT (1)
      // and SWEEP_GRADIENT (2), so a missing or unknown type gives a LinearGradient.
      if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "type") != null) {
         gradientType = array.getInt(2, 0);
      } else {
         gradientType = 0;
      }

      int startColor;
      if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "startColor") != null) {
         startColor = array.getColor(0, 0);
      } else {
         startColor = 0;
      }

      // Recorded apart from centerColor, because a center color of 0 is a valid transparent color
      // and cannot show whether the attribute was given.
      boolean hasCenterColor = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "centerColor") != null;
      int centerColor = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "centerColor") != null
         ? array.getColor(7, 0) : 0;

      int endColor;
      if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "endColor") != null) {
         endColor = array.getColor(1, 0);
      } else {
         endColor = 0;
      }

      // Read as an int and mapped later: 1 gives REPEAT, 2 gives MIRROR, and 0 or any other value
      // gives CLAMP. A sweep gradient ignores it.
      int tileMode;
      if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "tileMode") != null) {
         tileMode = array.getInt(6, 0);
      } else {
         tileMode = 0;
      }

      // Left at 0 when absent, which makes a radial gradient throw below, since the radius must be
      // positive.
      float gradientRadius = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "gradientRadius") != null
         ? array.getFloat(5, 0.0F) : 0.0F;
      // Recycled only after every attribute has been read, because a recycled TypedArray must not
      // be read again.
      array.recycle();
      // Item tags must be direct children of gradient. Example: a gradient at depth 1 gives
      // innerDepth 2, so items at depth 2 are read, deeper tags are skipped, and the loop stops at
      // the gradient's end tag at depth 1.
      int innerDepth = parser.getDepth() + 1;
      // Parallel lists in which the same position pairs a color with its offset; 20 is only the
      // starting capacity, not a limit.
      ArrayList offsets = new ArrayList<>(20);
      ArrayList colors = new ArrayList<>(20);

      while (true) {
         int next = parser.next();
         if (next == XmlPullParser.END_DOCUMENT) {
            break;
         }

         int depth = parser.getDepth();
         if (depth < innerDepth && next == XmlPullParser.END_TAG) {
            break;
         }

         if (next == XmlPullParser.START_TAG && depth <= innerDepth && parser.getName().equals("item")) {
            // The AttributeSet follows the parser's current element, so obtaining attributes now
            // reads this item tag rather than the gradient tag.
            TypedArray itemArray = StyleUtils.obtainAttributes(resources, theme, attrs, StyleableAttrs.gradientColorItem);
            boolean hasColor = itemArray.hasValue(0);
            boolean hasOffset = itemArray.hasValue(1);
            // Both color and offset are mandatory; an item that lacks either throws instead of
            // adding a stop without a position.
            if (!hasColor || !hasOffset) {
               throw new XmlPullParserException(parser.getPositionDescription() + ": <item> tag requires a 'color' attribute and a 'offset' attribute!");
            }

            int color = itemArray.getColor(0, 0);
            float offset = itemArray.getFloat(1, 0.0F);
            itemArray.recycle();
            colors.add(Integer.valueOf(color));
            offsets.add(Float.valueOf(offset));
         }
      }

      ColorStops stops;
      // Explicit items win: once any item is read, startColor, centerColor and endColor are
      // ignored, and the fallback below only runs when there are no items.
      if (colors.size() > 0) {
         stops = new ColorStops(colors, offsets);
      } else {
         stops = null;
      }

      if (stops == null) {
         if (hasCenterColor) {
            // The three-color form is used only when centerColor was written in the XML; otherwise
            // a two-stop start-to-end gradient is built.
            stops = new ColorStops(startColor, centerColor, endColor);
         } else {
            stops = new ColorStops(startColor, endColor);
         }
      }

      Shader shader;
      // Example: type 2 gives a SweepGradient around centerX and centerY with no tile mode or
      // radius, type 1 gives a RadialGradient, and 0 or any other value gives a LinearGradient
      // from start to end point.
      if (gradientType != GradientDrawable.RADIAL_GRADIENT) {
         shader = gradientType != GradientDrawable.SWEEP_GRADIENT
            ? new LinearGradient(startX, startY, endX, endY, (int[]) stops.colors, (float[]) stops.offsets,
               tileMode != 1 ? tileMode != 2 ? Shader.TileMode.CLAMP : Shader.TileMode.MIRROR : Shader.TileMode.REPEAT)
            : new SweepGradient(centerX, centerY, (int[]) stops.colors, (float[]) stops.offsets);
      } else {
         // Catches both an absent radius (left at 0) and an explicit zero or negative value before
         // RadialGradient is built.
         if (gradientRadius <= 0.0F) {
            throw new XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type");
         }

         shader = new RadialGradient(centerX, centerY, gradientRadius, (int[]) stops.colors, (float[]) stops.offsets,
            tileMode != 1 ? tileMode != 2 ? Shader.TileMode.CLAMP : Shader.TileMode.MIRROR : Shader.TileMode.REPEAT);
      }

      // Extra is null for shader results, so hasStatefulColor returns false for any gradient.
      return new MasterKeyConfig(0, 1, shader, null);
   }

   @Override
   public Object runDeferredUpdate() {
      HolderForDispatcher holder = (HolderForDispatcher) this.payload;
      BatchItem item = (BatchItem) this.extra;
      ((KeyedPublisher) holder.publisher).publish(item, this.index + 1, false);
      return null;
   }

   @Override
   public void onSuccess() {
      Log.d(
         "OpusReadDialogHelper",
         "MQTT logger batch " + this.index + " published for EPC: " + this.payload + " (" + ((ArrayList) this.extra).size() + " new samples)"
      );
   }

   @Override
   public void onFailure(String message) {
      Log.w("OpusReadDialogHelper", "MQTT logger batch publish failed for EPC " + this.payload + ": " + message);
   }

   /**
    * Runs fixDrawable on the ImageView's current drawable and then applies the stored TintInfo
    * using the view's current drawable state, so it should be called again after the state or the
    * drawable changes. With no drawable nothing happens.
    */
   public void applyImageTint() {
      ImageView imageView = (ImageView) this.payload;
      Drawable drawable = imageView.getDrawable();
      if (drawable != null) {
         DrawableUtils.fixDrawable(drawable);
      }

      if (drawable != null && this.extra != null) {
         TintHelper.tintDrawable(drawable, (TintInfo) this.extra, imageView.getDrawableState());
      }
   }

   /**
    * Builds or checks the key spec and makes sure the key exists in AndroidKeyStore. Scheme 1
    * builds a spec for the alias in payload; otherwise extra must already hold one. The spec is
    * checked in order for a 256-bit size, GCM only, purposes 3, NoPadding only and a positive auth
    * validity, and the first mismatch goes to ThrowHelper, after which the method returns null if
    * that helper returns.
    */
   public EncryptedKey buildAesGcmKey() throws IOException, GeneralSecurityException {
      int scheme = this.index;
      // Index 0 with a null extra means neither setKeyScheme nor a spec was given, so there is
      // nothing to build from.
      if (scheme == 0 && this.extra == null) {
         ThrowHelper.invalid("build() called before setKeyGenParameterSpec or setKeyScheme.");
         return null;
      }

      if (scheme == 1) {
         // Purposes 3 is PURPOSE_ENCRYPT (1) plus PURPOSE_DECRYPT (2); the resulting spec is kept
         // in extra and returned inside the EncryptedKey.
         this.extra = new KeyGenParameterSpec.Builder((String) this.payload, 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setKeySize(256).build();
      }

      KeyGenParameterSpec spec = (KeyGenParameterSpec) this.extra;
      if (spec != null) {
         Object lock = KeyLocks.LOCK;
         if (spec.getKeySize() == 256) {
            // Arrays.equals needs exactly the one element "GCM", so a spec listing {"GCM", "CBC"}
            // is rejected even though it includes GCM.
            if (Arrays.equals(spec.getBlockModes(), new String[]{"GCM"})) {
               if (spec.getPurposes() == 3) {
                  if (Arrays.equals(spec.getEncryptionPaddings(), new String[]{"NoPadding"})) {
                     // When user authentication is required, the validity must be at least one
                     // second; 0 or -1, meaning authentication on every use, is rejected.
                     if (spec.isUserAuthenticationRequired()
                           && spec.getUserAuthenticationValidityDurationSeconds() < 1) {
                        ThrowHelper.invalid("per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)");
                        return null;
                     }

                     // Holding the shared lock across the check and the generation stops two
                     // callers from both finding the alias missing and each creating a key.
                     synchronized (lock) {
                        String alias = spec.getKeystoreAlias();
                        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                        // AndroidKeyStore has to be loaded, here with a null parameter, before
                        // containsAlias can be asked.
                        keyStore.load(null);
                        // An existing entry is reused as is, so calling this again with the same
                        // alias keeps the same key.
                        if (!keyStore.containsAlias(alias)) {
                           try {
                              KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                              generator.init(spec);
                              generator.generateKey();
                           } catch (ProviderException e) {
                              throw new GeneralSecurityException(e.getMessage(), e);
                           }
                        }
                     }

                     // A new EncryptedKey is returned on each call, but all of them point to the
                     // same keystore alias.
                     return new EncryptedKey(spec.getKeystoreAlias(), (KeyGenParameterSpec) this.extra);
                  }

                  ThrowHelper.invalidValue("invalid padding mode, want NoPadding got ", Arrays.toString(spec.getEncryptionPaddings()));
                  return null;
               }

               ThrowHelper.invalidInt(spec.getPurposes(), "invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got ");
               return null;
            }

            ThrowHelper.invalidValue("invalid block mode, want GCM got ", Arrays.toString(spec.getBlockModes()));
            return null;
         }

         ThrowHelper.invalidNumber(spec.getKeySize(), " bits", "invalid key size, want 256 bits got ");
         return null;
      }

      ThrowHelper.illegalState("KeyGenParameterSpec was null after build() check");
      return null;
   }

   /**
    * True only for a selector result, where payload is null and extra is a stateful
    * ColorStateList; a gradient result has a non-null payload and always gives false.
    */
   public boolean hasStatefulColor() {
      boolean stateful;
      if (this.payload == null && this.extra != null && ((ColorStateList) this.extra).isStateful()) {
         stateful = true;
      } else {
         stateful = false;
      }

      return stateful;
   }

   @Override
   public Object get() {
      int kind = this.kind;
      Object result = null;
      // Serves only as the loop counter for the second timing loop in default case 11.
      int attempt = 0;
      switch (kind) {
         case 2: {
            HolderForScope holder = (HolderForScope) this.payload;
            Bindings bindings = (Bindings) this.extra;
            int index = this.index;
            switch (index) {
               // Index 0 builds the Session from the config and five suppliers, and asking the
               // pipeline supplier can in turn build everything index 1 needs.
               case 0: {
                  UseCaseConfig config = bindings.config;
                  Pipeline pipeline = (Pipeline) bindings.pipeline.get();
                  Binder binder = (Binder) bindings.binder.get();
                  Dispatcher dispatcher = (Dispatcher) bindings.dispatcher.get();
                  ImageSession imageSession = (ImageSession) bindings.imageSession.get();
                  EventRegistry eventRegistry = (EventRegistry) bindings.eventRegistry.get();
                  result = new Session(config, pipeline, binder, dispatcher, imageSession, eventRegistry);
                  break;
               }
               case 1: {
                  // Both names refer to the same holder.scope: the device info and the camera info
                  // come from one scope, and either one being null fails its check.
                  Scope deviceScope = holder.scope;
                  Scope cameraScope = holder.scope;
                  DeviceInfo deviceInfo = (DeviceInfo) deviceScope.device;
                  Checks.checkNotNull(deviceInfo);
                  CameraInfo cameraInfo = (CameraInfo) cameraScope.camera;
                  Checks.checkNotNull(cameraInfo);
                  SwitchingProvider provider = new SwitchingProvider(holder, 14, bindings);
                  Clock clock = (Clock) bindings.clock.get();
                  Processor processor = (Processor) bindings.processor.get();
                  // Gathers nine component suppliers in a fixed order; the set built from them
                  // keeps one copy of each distinct object.
                  SetBuilder builder = new SetBuilder();
                  builder.add(bindings.wrapper.get());
                  builder.add(bindings.binding.get());
                  builder.add(bindings.service.get());
                  builder.add(bindings.zoomControl.get());
                  builder.add(bindings.delegate.get());
                  builder.add(bindings.cue.get());
                  builder.add(bindings.processor.get());
                  builder.add(bindings.marker.get());
                  builder.add(bindings.adapter.get());
                  ArrayList items = builder.items;
                  // Picks the lightest set for the count: empty, a singleton for one item,
                  // otherwise an unmodifiable HashSet copy. Example: if two suppliers return the
                  // same object, the nine adds give a set of eight.
                  Set components = items.isEmpty() ? Collections.EMPTY_SET
                     : items.size() == 1 ? Collections.singleton(items.get(0))
                     : Collections.unmodifiableSet(new HashSet<>(items));
                  Policy policy = (Policy) bindings.policy.get();
                  EventRegistry eventRegistry = (EventRegistry) bindings.eventRegistry.get();
                  LazyValue lazyValue = bindings.lazyValue;
                  ValueSupplier imageSessionSupplier = bindings.imageSession;
                  ValueSupplier binderSupplier = bindings.binder;
                  Timeout timeout = (Timeout) bindings.timeout.get();
                  Repository repository = (Repository) bindings.repository.get();
                  Rules rules = (Rules) cameraScope.rules;
                  Monitor monitor = (Monitor) bindings.monitor.get();
                  Context context = (Context) cameraScope.context;
                  // Looks up the registry for this camera scope's context and passes it to the
                  // Pipeline together with that context.
                  ContextRegistry registry = ContextRegistry.instance.forContext(context);
                  result = new Pipeline(deviceInfo, cameraInfo, provider, clock, processor, components, policy, eventRegistry,
                     lazyValue, imageSessionSupplier, binderSupplier, timeout, repository, rules, monitor, context, registry);
                  break;
               }
               case 2: {
                  Repository repository = (Repository) bindings.repository.get();
                  result = new Controller(repository);
                  break;
               }
               case 3: {
                  UseCaseConfig config = bindings.config;
                  CameraGateway gateway = (CameraGateway) bindings.gateway.get();
                  result = new Repository(config, gateway);
                  break;
               }
               case 4: {
                  DeviceInfo deviceInfo = (DeviceInfo) holder.scope.device;
                  Checks.checkNotNull(deviceInfo);
                  UseCaseConfig config = bindings.config;
                  // Requires a device info in the holder's scope and builds the object from its
                  // source and the config's camera id.
                  result = Factories.create(deviceInfo.source(), config.cameraId);
                  break;
               }
               case 5: {
                  CameraGateway gateway = (CameraGateway) bindings.gateway.get();
                  ZoomControl zoomControl = (ZoomControl) bindings.zoomControl.get();
                  ImageSession imageSession = (ImageSession) bindings.imageSession.get();
                  Flags flags = (Flags) bindings.flags.get();
                  result = new Processor(gateway, zoomControl, imageSession, flags);
                  break;
               }
               case 6: {
                  Repository repository = (Repository) bindings.repository.get();
                  QuirkSettings quirkSettings = (QuirkSettings) bindings.quirkSettings.get();
                  boolean captureFailsWithAutoFlash = quirkSettings.getQuirks().contains(ImageCaptureFailWithAutoFlashQuirk.class);
                  // Picks the preset AE mode policy when either auto-flash quirk applies; the
                  // crash quirk is checked in the global registry and the capture-failure quirk in
                  // this camera's quirk settings.
                  AeModePolicy aeModePolicy = QuirkRegistry.getAll().get(CrashWhenTakingPhotoWithAutoFlashAEModeQuirk.class) != null || captureFailsWithAutoFlash
                     ? Presets.aeModePolicy : Defaults.aeModePolicy;
                  ImageSession imageSession = (ImageSession) bindings.imageSession.get();
                  result = new ZoomControl(repository, aeModePolicy, imageSession);
                  break;
               }
               case 7: {
                  CameraGateway gateway = (CameraGateway) bindings.gateway.get();
                  Characteristics characteristics = (Characteristics) bindings.characteristics.get();
                  result = new QuirkSettings(gateway, characteristics);
                  break;
               }
               case 8: {
                  StreamConfigurationMap map = (StreamConfigurationMap) bindings.streamMap.get();
                  Extractor extractor = (Extractor) bindings.extractor.get();
                  result = new Characteristics(map, extractor);
                  break;
               }
               case 9: {
                  CameraGateway gateway = (CameraGateway) bindings.gateway.get();
                  // With no gateway the result stays null, so callers of index 9 must allow a
                  // missing stream configuration map.
                  if (gateway != null) {
                     result = ((CameraProperties) gateway).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                  }
                  break;
               }
               case 10: {
                  CameraGateway gateway = (CameraGateway) bindings.gateway.get();
                  StreamConfigurationMap map = (StreamConfigurationMap) bindings.streamMap.get();
                  result = new Extractor(gateway);
                  break;
               }
               case 11: {
                  UseCaseConfig config = bindings.config;
                  Executor executor = ((ExecutorHolder) holder.scope.config).executor;
                  ExecutorDispatcher dispatcher = Dispatch.from(executor);
                  ContextElement context = ChannelScope.combine(JobFactory.create(), dispatcher);
                  // The coroutine scope pairs a new job with a dispatcher over the config's
                  // executor and is named from the camera id, so camera "0" gives
                  // "CXCP-UseCase-0".
                  TaskScope taskScope = ScopeFactory.create(context.plus(new NamedContext("CXCP-UseCase-" + config.cameraId)));
                  result = new ImageSession(taskScope, executor, dispatcher);
                  break;
               }
               case 12:
                  result = new Flags();
                  break;
               case 13: {
                  CameraStream stream = (CameraStream) bindings.stream.get();
                  result = new Wrapper(stream);
                  break;
               }
               case 14: {
                  Repository repository = (Repository) bindings.repository.get();
                  ImageSession imageSession = (ImageSession) bindings.imageSession.get();
                  Flags flags = (Flags) bindings.flags.get();
                  result = new CameraStream(repository, imageSession, flags);
                  break;
               }
               case 15: {
                  Repository repository = (Repository) bindings.repository.get();
                  ZoomControl zoomControl = (ZoomControl) bindings.zoomControl.get();
                  ImageSession imageSession = (ImageSession) bindings.imageSession.get();
                  Cue cue = (Cue) bindings.cue.get();
                  QuirkSettings quirkSettings = (QuirkSettings) bindings.quirkSettings.get();
                  // Cameras with the torch-flash quirk get the torchFlash entry factory; all
                  // others get the standard one.
                  EntryFactory entryFactory = quirkSettings.getQuirks().contains(TorchFlashRequiredFor3aUpdateQuirk.class)
                     ? EntryFactory.torchFlash : EntryFactory.standard;
                  result = new Binding(repository, zoomControl, imageSession, cue, entryFactory);
                  break;
               }
               case 16: {
                  Repository repository = (Repository) bindings.repository.get();
                  ZoomControl zoomControl = (ZoomControl) bindings.zoomControl.get();
                  ImageSession imageSession = (ImageSession) bindings.imageSession.get();
                  result = new Cue(repository, zoomControl, imageSession);
                  break;
               }
               case 17: {
                  Repository repository = (Repository) bindings.repository.get();
                  QuirkSettings quirkSettings = (QuirkSettings) bindings.quirkSettings.get();
                  // A camera with the AF-region flip quirk gets a horizontal flip transform for
                  // its regions; others get the preset transform.
                  RegionTransform regionTransform = quirkSettings.getQuirks().contains(AfRegionFlipHorizontallyQuirk.class)
                     ? Transforms.horizontalFlip : Presets.regionTransform;
                  ZoomControl zoomControl = (ZoomControl) bindings.zoomControl.get();
                  ImageSession imageSession = (ImageSession) bindings.imageSession.get();
                  Locator locator = bindings.locator();
                  result = new Service(repository, regionTransform, zoomControl, imageSession, locator);
                  break;
               }
               case 18: {
                  Binding binding = (Binding) bindings.binding.get();
                  ImageSession imageSession = (ImageSession) bindings.imageSession.get();
                  result = new CameraDelegate(binding, imageSession);
                  break;
               }
               case 19:
                  result = new Marker();
                  break;
               case 20: {
                  Locator locator = bindings.locator();
                  result = new Adapter(locator);
                  break;
               }
               case 21: {
                  Registry registry = (Registry) bindings.registry.get();
                  ImageSession imageSession = (ImageSession) bindings.imageSession.get();
                  Flags flags = (Flags) bindings.flags.get();
                  result = new Policy(registry, imageSession, flags);
                  break;
               }
               case 22:
                  result = new Registry();
                  break;
               case 23:
                  result = new EventRegistry();
                  break;
               case 24: {
                  Repository repository = (Repository) bindings.repository.get();
                  UseCaseConfig config = bindings.config;
                  EventRegistry eventRegistry = (EventRegistry) bindings.eventRegistry.get();
                  Connector connector = (Connector) bindings.connector.get();
                  Tracker tracker = (Tracker) bindings.tracker.get();
                  Service service = (Service) bindings.service.get();
                  QuirkSettings quirkSettings = (QuirkSettings) bindings.quirkSettings.get();
                  Timeout timeout = (Timeout) bindings.timeout.get();
                  Characteristics characteristics = (Characteristics) bindings.characteristics.get();
                  ReadyState readyState = (ReadyState) bindings.readyState.get();
                  Owner owner = bindings.owner;
                  result = new Coordinator(repository, config, eventRegistry, connector, tracker, service, quirkSettings,
                     timeout, characteristics, readyState, owner);
                  break;
               }
               case 25: {
                  Adapter adapter = (Adapter) bindings.adapter.get();
                  Wrapper wrapper = (Wrapper) bindings.wrapper.get();
                  Cue cue = (Cue) bindings.cue.get();
                  Processor processor = (Processor) bindings.processor.get();
                  result = new Connector();
                  break;
               }
               case 26:
                  result = new Tracker();
                  break;
               case 27: {
                  String cameraId = (String) bindings.cameraId.get();
                  QuirkSettings quirkSettings = (QuirkSettings) bindings.quirkSettings.get();
                  Quirks quirks = quirkSettings.getQuirks();
                  result = new Label(cameraId, quirks);
                  break;
               }
               case 28: {
                  UseCaseConfig config = bindings.config;
                  // Returns the config's camera id itself, not a new object, and checks it is not
                  // null.
                  result = config.cameraId;
                  Checks.checkNotNull(result);
                  break;
               }
               case 29: {
                  Factories factories = holder.factories();
                  result = new ReadyState(factories);
                  break;
               }
               case 30: {
                  Tracker tracker = (Tracker) bindings.tracker.get();
                  Flags flags = (Flags) bindings.flags.get();
                  UseCaseConfig config = bindings.config;
                  QuirkSettings quirkSettings = (QuirkSettings) bindings.quirkSettings.get();
                  Clock clock = (Clock) bindings.clock.get();
                  Snapshot snapshot = bindings.snapshot();
                  CameraGateway gateway = (CameraGateway) bindings.gateway.get();
                  Scope cameraScope = holder.scope;
                  Rules rules = (Rules) cameraScope.rules;
                  CameraContext cameraContext = (CameraContext) cameraScope.state;
                  // The scope's state must hold a CameraContext; the check fails before a Monitor
                  // is built without one.
                  Checks.checkNotNull(cameraContext);
                  result = new Monitor(tracker, flags, config, quirkSettings, clock, snapshot, gateway, rules, cameraContext);
                  break;
               }
               case 31: {
                  Repository repository = (Repository) bindings.repository.get();
                  Wrapper wrapper = (Wrapper) bindings.wrapper.get();
                  Binding binding = (Binding) bindings.binding.get();
                  Service service = (Service) bindings.service.get();
                  CameraDelegate delegate = (CameraDelegate) bindings.delegate.get();
                  Cue cue = (Cue) bindings.cue.get();
                  Processor processor = (Processor) bindings.processor.get();
                  Adapter adapter = (Adapter) bindings.adapter.get();
                  Clock clock = (Clock) bindings.clock.get();
                  Policy policy = (Policy) bindings.policy.get();
                  Pipeline pipeline = (Pipeline) bindings.pipeline.get();
                  ImageSession imageSession = (ImageSession) bindings.imageSession.get();
                  Marker marker = (Marker) bindings.marker.get();
                  result = new Engine(repository, wrapper, binding, service, delegate, cue, processor, adapter, clock,
                     policy, pipeline, imageSession, marker);
                  break;
               }
               default:
                  // Index values outside 0..31 reach here; AssertionError carries the bad index.
                  throw new AssertionError(index);
            }

            return result;
         }
         case 3: {
            // In kind 3 the payload orchestrator and state.orchestrator are one object when the
            // instance was wired by default case 8, which passes the same owner to both.
            Orchestrator orchestrator = (Orchestrator) this.payload;
            FactoryState state = (FactoryState) this.extra;
            Scope scope = (Scope) state.scope;
            int index = this.index;
            switch (index) {
               case 0: {
                  // Takes the scope handle, camera handle and session factory from the shared
                  // state's memoized suppliers, so the graph gets the same instances that other
                  // kind-3 instances hand out.
                  ScopeHandle scopeHandle = (ScopeHandle) ((ValueSupplier) state.scopeHandle).get();
                  ThreadConfig threadConfig = (ThreadConfig) orchestrator.threadConfig.get();
                  RequestQueue requestQueue = (RequestQueue) orchestrator.requestQueue.get();
                  DeviceSpec spec = (DeviceSpec) scope.config;
                  Checks.checkNotNull(spec);
                  Analysis analysis = (Analysis) scope.device;
                  StateMachine stateMachine = (StateMachine) scope.camera;
                  CameraHandle cameraHandle = (CameraHandle) ((ValueSupplier) state.cameraHandle).get();
                  SessionFactory sessionFactory = (SessionFactory) ((ValueSupplier) state.sessionFactory).get();
                  Orchestrator owner = (Orchestrator) state.orchestrator;
                  ThreadConfig ownerThreadConfig = (ThreadConfig) owner.threadConfig.get();
                  DeviceSpec ownerSpec = (DeviceSpec) scope.config;
                  Checks.checkNotNull(ownerSpec);
                  GraphState graphState = (GraphState) scope.state;
                  DevicePool ownerDevicePool = (DevicePool) owner.devicePool.get();
                  RequestQueue ownerRequestQueue = (RequestQueue) owner.requestQueue.get();
                  // Gathers five graph-wide dependencies into one SessionConfig that is passed to
                  // the CameraGraph in a single argument.
                  SessionConfig sessionConfig = new SessionConfig(0);
                  sessionConfig.threadConfig = ownerThreadConfig;
                  sessionConfig.deviceSpec = ownerSpec;
                  sessionConfig.graphState = graphState;
                  sessionConfig.devicePool = ownerDevicePool;
                  sessionConfig.requestQueue = ownerRequestQueue;
                  ErrorReporter errorReporter = (ErrorReporter) orchestrator.errorReporter.get();
                  TimeSource timeSource = (TimeSource) orchestrator.timeSource.get();
                  DevicePool devicePool = (DevicePool) orchestrator.devicePool.get();
                  ResourceManager resourceManager = (ResourceManager) orchestrator.resourceManager.get();
                  StreamConfig streamConfig = (StreamConfig) scope.context;
                  GraphRegistry graphRegistry = (GraphRegistry) scope.rules;
                  GraphState sharedGraphState = (GraphState) scope.state;
                  Settings settings = (Settings) orchestrator.settings.get();
                  result = new CameraGraph(scopeHandle, threadConfig, requestQueue, spec, analysis, stateMachine, cameraHandle,
                     sessionFactory, sessionConfig, errorReporter, timeSource, devicePool, resourceManager, streamConfig,
                     graphRegistry, sharedGraphState, settings);
                  break;
               }
               case 1: {
                  ThreadConfig threadConfig = (ThreadConfig) orchestrator.threadConfig.get();
                  Backend backend = (Backend) orchestrator.backend.get();
                  // Builds a coroutine scope named "CXCP-Camera2Controller" on the thread config's
                  // context with the backend attached; index 1 is memoized in the shared state, so
                  // one scope serves the graph.
                  result = ScopeFactory.create(ChannelScope.combine(new BackendElement(backend),
                     ChannelScope.combine(threadConfig.context, new NamedContext("CXCP-Camera2Controller"))));
                  break;
               }
               case 2: {
                  ValueSupplier cameraProvider = orchestrator.cameraProvider;
                  ThreadConfig threadConfig = (ThreadConfig) orchestrator.threadConfig.get();
                  DeviceSpec spec = (DeviceSpec) scope.config;
                  Checks.checkNotNull(spec);
                  Backend backend = (Backend) orchestrator.backend.get();
                  result = new CameraHandle(cameraProvider, threadConfig, spec.cameraId, backend);
                  break;
               }
               case 3: {
                  MasterKeyConfig captureFactory = (MasterKeyConfig) state.captureFactory;
                  MasterKeyConfig extensionFactory = (MasterKeyConfig) state.extensionFactory;
                  DeviceSpec spec = (DeviceSpec) scope.config;
                  Checks.checkNotNull(spec);
                  // Session mode 2 uses the extension session factory, and only from API 31 up;
                  // below that ThrowHelper reports it, and any other mode uses the capture session
                  // factory.
                  if (spec.sessionMode == 2) {
                     if (Build.VERSION.SDK_INT >= 31) {
                        // The capture and extension factories are not memoized, but index 3 itself
                        // is wrapped in a memoizer as sessionFactory, so this choice runs once per
                        // shared state.
                        result = extensionFactory.get();
                        break;
                     }

                     ThrowHelper.unsupported("Cannot use Extension sessions below Android S");
                     break;
                  }

                  result = captureFactory.get();
                  break;
               }
               case 4: {
                  ThreadConfig threadConfig = (ThreadConfig) orchestrator.threadConfig.get();
                  GraphState graphState = (GraphState) scope.state;
                  DeviceSpec spec = (DeviceSpec) scope.config;
                  Checks.checkNotNull(spec);
                  // Index 4 and index 6 build the same factory type from the same inputs and
                  // differ only in the final argument, 0 or 1.
                  result = new IndexedSessionFactory(threadConfig, graphState, spec, 0);
                  break;
               }
               case 5: {
                  GraphState graphState = (GraphState) scope.state;
                  ThreadConfig threadConfig = (ThreadConfig) orchestrator.threadConfig.get();
                  result = new SimpleSessionFactory(graphState, threadConfig);
                  break;
               }
               case 6: {
                  ThreadConfig threadConfig = (ThreadConfig) orchestrator.threadConfig.get();
                  GraphState graphState = (GraphState) scope.state;
                  DeviceSpec spec = (DeviceSpec) scope.config;
                  Checks.checkNotNull(spec);
                  result = new IndexedSessionFactory(threadConfig, graphState, spec, 1);
                  break;
               }
               case 7: {
                  ThreadConfig threadConfig = (ThreadConfig) orchestrator.threadConfig.get();
                  DeviceSpec spec = (DeviceSpec) scope.config;
                  Checks.checkNotNull(spec);
                  GraphState graphState = (GraphState) scope.state;
                  result = new CaptureSessionFactory(threadConfig, spec, graphState);
                  break;
               }
               case 8: {
                  ThreadConfig threadConfig = (ThreadConfig) orchestrator.threadConfig.get();
                  DeviceSpec spec = (DeviceSpec) scope.config;
                  Checks.checkNotNull(spec);
                  GraphState graphState = (GraphState) scope.state;
                  ExtensionRegistry extensionRegistry = (ExtensionRegistry) orchestrator.extensionRegistry.get();
                  RequestQueue requestQueue = (RequestQueue) orchestrator.requestQueue.get();
                  result = new ExtensionSessionFactory(threadConfig, spec, graphState, extensionRegistry, requestQueue);
                  break;
               }
               default:
                  throw new AssertionError(index);
            }

            return result;
         }
         default: {
            int index = this.index;
            Object value;
            switch (index) {
               case 0: {
                  // In this branch extra is the per-camera Inputs and payload the Orchestrator;
                  // every entry that needs the camera's spec checks it is not null first.
                  DeviceSpec spec = (DeviceSpec) ((Inputs) this.extra).cameraContext.spec;
                  Checks.checkNotNull(spec);
                  CameraGateway gateway = (CameraGateway) ((Inputs) this.extra).gateway.get();
                  Analysis analysis = (Analysis) ((Inputs) this.extra).analysis.get();
                  Analysis sharedAnalysis = (Analysis) ((Inputs) this.extra).analysis.get();
                  GraphState graphState = (GraphState) ((Inputs) this.extra).graphState.get();
                  StateMachine stateMachine = (StateMachine) ((Inputs) this.extra).stateMachine.get();
                  // The CameraGraph comes from the lazily built value in Inputs, which lets the
                  // session be assembled without building the graph eagerly here.
                  CameraGraph graph = (CameraGraph) ((Inputs) this.extra).lazyValue.get();
                  TimestampTracker timestampTracker = (TimestampTracker) ((Inputs) this.extra).timestampTracker.get();
                  FrameCounter frameCounter = (FrameCounter) ((Inputs) this.extra).frameCounter.get();
                  EffectConfig effectConfig = (EffectConfig) ((Orchestrator) this.payload).effectConfig.get();
                  Inputs inputs = (Inputs) this.extra;
                  StreamConfig streamConfig = (StreamConfig) inputs.cameraContext.streamConfig;
                  PrimaryHandler primaryHandler = (PrimaryHandler) inputs.primaryHandler.get();
                  SecondaryHandler secondaryHandler = (SecondaryHandler) ((Inputs) this.extra).secondaryHandler.get();
                  RequestRegistry requestRegistry = (RequestRegistry) ((Inputs) this.extra).requestRegistry.get();
                  ScopeHandle scopeHandle = (ScopeHandle) ((Inputs) this.extra).scopeHandle.get();
                  CaptureAggregator captureAggregator = (CaptureAggregator) ((Inputs) this.extra).captureAggregator.get();
                  value = new GraphSession(spec, gateway, analysis, sharedAnalysis, graphState, stateMachine, graph,
                     timestampTracker, frameCounter, effectConfig, streamConfig, primaryHandler, secondaryHandler,
                     requestRegistry, scopeHandle, captureAggregator);
                  break;
               }
               case 1: {
                  DeviceSpec spec = (DeviceSpec) ((Inputs) this.extra).cameraContext.spec;
                  Checks.checkNotNull(spec);
                  GraphRegistry graphRegistry = (GraphRegistry) ((Inputs) this.extra).graphRegistry.get();
                  // Returns the object cached in the graph registry under this camera id, exactly
                  // as the cache returns it.
                  value = graphRegistry.cache.lookup(spec.cameraId);
                  break;
               }
               case 2: {
                  Lens lens = (Lens) ((Orchestrator) this.payload).lens.get();
                  Checks.checkNotNull(((Inputs) this.extra).cameraContext.spec);
                  UsageTracker usageTracker = (UsageTracker) ((Orchestrator) this.payload).usageTracker.get();
                  // Returns the lens supplier's current selection and requires it to be non-null.
                  value = lens.selection;
                  Checks.checkNotNull(value);
                  break;
               }
               case 3: {
                  ThreadConfig threadConfig = (ThreadConfig) ((Orchestrator) this.payload).threadConfig.get();
                  CameraContext cameraContext = ((Inputs) this.extra).cameraContext;
                  StreamConfig streamConfig = (StreamConfig) cameraContext.streamConfig;
                  DeviceSpec spec = (DeviceSpec) cameraContext.spec;
                  Checks.checkNotNull(spec);
                  FrameListener frameListener = (FrameListener) ((Inputs) this.extra).frameListener.get();
                  List listeners = (List) ((Inputs) this.extra).listeners.get();
                  DevicePool devicePool = (DevicePool) ((Orchestrator) this.payload).devicePool.get();
                  value = new Analysis(threadConfig, streamConfig, spec, frameListener, listeners, devicePool);
                  break;
               }
               case 4:
                  value = new FrameListener();
                  break;
               case 5: {
                  DeviceSpec spec = (DeviceSpec) ((Inputs) this.extra).cameraContext.spec;
                  Checks.checkNotNull(spec);
                  FrameListener frameListener = (FrameListener) ((Inputs) this.extra).frameListener.get();
                  TimestampTracker timestampTracker = (TimestampTracker) ((Inputs) this.extra).timestampTracker.get();
                  // Order matters for callers that walk the list: the frame listener comes first,
                  // then the timestamp tracker, then the listeners from the device spec.
                  ArrayList list = CollectionsKt.arrayListOf(new GraphListener[]{frameListener});
                  value = list;
                  list.add(timestampTracker);
                  list.addAll(spec.listeners);
                  break;
               }
               case 6: {
                  GraphState graphState = (GraphState) ((Inputs) this.extra).graphState.get();
                  FrameCounter frameCounter = (FrameCounter) ((Inputs) this.extra).frameCounter.get();
                  CameraGateway gateway = (CameraGateway) ((Inputs) this.extra).gateway.get();
                  ClockSync clockSync = (ClockSync) ((Inputs) this.extra).clockSync.get();
                  CameraCharacteristics.Key<Integer> key = CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE;
                  Integer timestampSource = (Integer) ((CameraProperties) gateway).get(key);
                  if (timestampSource != null) {
                     timestampSource.intValue();
                  }

                  // Built from only the graph state and the frame counter.
                  value = new TimestampTracker(graphState, frameCounter);
                  break;
               }
               case 7: {
                  CameraGateway gateway = (CameraGateway) ((Inputs) this.extra).gateway.get();
                  DeviceSpec spec = (DeviceSpec) ((Inputs) this.extra).cameraContext.spec;
                  Checks.checkNotNull(spec);
                  ((Orchestrator) this.payload).threadConfig.get();
                  EventBuffer eventBuffer = new EventBuffer();
                  LazyValue lazyValue = ((Inputs) this.extra).lazyValue;
                  // Each GraphState gets its own new EventBuffer.
                  value = new GraphState(gateway, spec, eventBuffer, lazyValue);
                  break;
               }
               case 8: {
                  CameraContext cameraContext = ((Inputs) this.extra).cameraContext;
                  StreamConfig streamConfig = (StreamConfig) cameraContext.streamConfig;
                  DeviceSpec spec = (DeviceSpec) cameraContext.spec;
                  Checks.checkNotNull(spec);
                  GraphRegistry graphRegistry = (GraphRegistry) ((Inputs) this.extra).graphRegistry.get();
                  UsageTracker usageTracker = (UsageTracker) ((Orchestrator) this.payload).usageTracker.get();
                  Analysis analysis = (Analysis) ((Inputs) this.extra).analysis.get();
                  GraphState graphState = (GraphState) ((Inputs) this.extra).graphState.get();
                  StateMachine stateMachine = (StateMachine) ((Inputs) this.extra).stateMachine.get();
                  LazyValue lazyValue = graphRegistry.lazyValue;
                  // Creates a per-graph scope from the camera's stream config, spec, analysis,
                  // graph state and state machine plus the registry; the kind-3 instances below
                  // read it through the shared state.
                  Scope scope = new Scope(graphRegistry, streamConfig, spec, analysis, graphState, stateMachine, graphRegistry);
                  Orchestrator owner = (Orchestrator) lazyValue.value;
                  // All nine kind-3 instances share this state, and each field must be set before
                  // state.graph.get() runs, because building the graph reads the scope handle,
                  // camera handle and session factory from here.
                  FactoryState state = new FactoryState();
                  state.orchestrator = owner;
                  state.scope = scope;
                  // Memoized entries (scope handle, camera handle, session factory, graph) are
                  // built at most once; the plain ones for indexes 4 to 8 build a new object on
                  // every get().
                  state.scopeHandle = Memoizer.wrap(new MasterKeyConfig(1, 3, owner, state));
                  state.cameraHandle = Memoizer.wrap(new MasterKeyConfig(2, 3, owner, state));
                  state.primary = new MasterKeyConfig(4, 3, owner, state);
                  state.secondary = new MasterKeyConfig(5, 3, owner, state);
                  state.tertiary = new MasterKeyConfig(6, 3, owner, state);
                  state.captureFactory = new MasterKeyConfig(7, 3, owner, state);
                  state.extensionFactory = new MasterKeyConfig(8, 3, owner, state);
                  state.sessionFactory = Memoizer.wrap(new MasterKeyConfig(3, 3, owner, state));
                  state.graph = Memoizer.wrap(new MasterKeyConfig(0, 3, owner, state));
                  // The first call to get() builds the CameraGraph through index 0 of kind 3,
                  // which builds its memoized dependencies in turn.
                  value = ((ValueSupplier) state.graph).get();
                  // Adds to the registry's graph list under the registry lock so concurrent graph
                  // creation does not corrupt the list.
                  synchronized (graphRegistry.lock) {
                     graphRegistry.graphs.add(value);
                  }

                  Checks.checkNotNull(value);
                  break;
               }
               case 9: {
                  GraphState graphState = (GraphState) ((Inputs) this.extra).graphState.get();
                  LazyValue lazyValue = ((Inputs) this.extra).lazyValue;
                  TimeSource timeSource = (TimeSource) ((Orchestrator) this.payload).timeSource.get();
                  GraphStateListener stateListener = graphState.stateListener;
                  // Takes the state listener from the graph state, so the state machine and the
                  // graph state share one listener.
                  value = new StateMachine(graphState, lazyValue, timeSource, stateListener);
                  break;
               }
               case 10:
                  value = new FrameCounter();
                  break;
               case 11: {
                  // Measures the smallest cost of reading each clock over three rounds.
                  long bestNanoTimeCost = Long.MAX_VALUE;
                  long bestRealtimeCost = Long.MAX_VALUE;
                  for (int round = 0; round < 3; round++) {
                     // Each round times one wall-clock read between two elapsedRealtimeNanos
                     // reads; keeping the minimum of three rounds drops rounds slowed by
                     // scheduling.
                     long start = SystemClock.elapsedRealtimeNanos();
                     System.currentTimeMillis();
                     long elapsed = SystemClock.elapsedRealtimeNanos() - start;
                     if (elapsed < bestRealtimeCost) {
                        bestRealtimeCost = elapsed;
                     }
                  }

                  // Continues from attempt 0 and times one elapsedRealtimeNanos read between two
                  // nanoTime reads, again keeping the smallest of three.
                  for (; attempt < 3; attempt++) {
                     long start = System.nanoTime();
                     SystemClock.elapsedRealtimeNanos();
                     long elapsed = System.nanoTime() - start;
                     if (elapsed < bestNanoTimeCost) {
                        bestNanoTimeCost = elapsed;
                     }
                  }

                  value = new ClockSync();
                  break;
               }
               case 12: {
                  RequestRegistry requestRegistry = (RequestRegistry) ((Inputs) this.extra).requestRegistry.get();
                  Analysis analysis = (Analysis) ((Inputs) this.extra).analysis.get();
                  ScopeHandle scopeHandle = (ScopeHandle) ((Inputs) this.extra).scopeHandle.get();
                  value = new PrimaryHandler(requestRegistry, analysis, scopeHandle);
                  break;
               }
               case 13:
                  value = new RequestRegistry();
                  break;
               case 14: {
                  ThreadConfig threadConfig = (ThreadConfig) ((Orchestrator) this.payload).threadConfig.get();
                  Backend backend = (Backend) ((Orchestrator) this.payload).backend.get();
                  // Same structure as kind 3 index 1 but named "CXCP-Graph": the backend element
                  // joined with the thread config's context and a name.
                  value = ScopeFactory.create(ChannelScope.combine(new BackendElement(backend),
                     ChannelScope.combine(threadConfig.context, new NamedContext("CXCP-Graph"))));
                  break;
               }
               case 15: {
                  RequestRegistry requestRegistry = (RequestRegistry) ((Inputs) this.extra).requestRegistry.get();
                  Analysis analysis = (Analysis) ((Inputs) this.extra).analysis.get();
                  ScopeHandle scopeHandle = (ScopeHandle) ((Inputs) this.extra).scopeHandle.get();
                  value = new SecondaryHandler(requestRegistry, analysis, scopeHandle);
                  break;
               }
               case 16: {
                  Analysis analysis = (Analysis) ((Inputs) this.extra).analysis.get();
                  CameraGateway gateway = (CameraGateway) ((Inputs) this.extra).gateway.get();
                  FrameNumbers frameNumbers = (FrameNumbers) ((Inputs) this.extra).frameNumbers.get();
                  FrameListener frameListener = (FrameListener) ((Inputs) this.extra).frameListener.get();
                  value = new CaptureAggregator(analysis, gateway, frameNumbers, frameListener);
                  break;
               }
               case 17:
                  value = new FrameNumbers();
                  break;
               default:
                  throw new AssertionError(index);
            }

            return value;
         }
      }
   }

   /**
    * Loads ImageView attributes: it stores the attribute data on the view, sets a drawable from
    * the resource at index 1 when the view has none, runs fixDrawable on the drawable, and applies
    * tint list index 2 and tint mode index 3 only when present. Recycling sits in finally, so it
    * happens even if loading throws.
    */
   public void apply(AttributeSet set, int defStyleAttr) {
      ImageView imageView = (ImageView) this.payload;
      Context context = imageView.getContext();
      int[] styleable = AttrStyles.imageView;
      StyledAttributes attributes = StyledAttributes.obtain(defStyleAttr, 0, context, set, styleable);
      TypedArray array = attributes.array;
      Context viewContext = imageView.getContext();
      TypedArray savedArray = attributes.array;
      ViewAttributes.saveAttributeData(imageView, viewContext, styleable, set, savedArray, defStyleAttr, 0);

      try {
         Drawable drawable = imageView.getDrawable();
         if (drawable == null) {
            // -1 is the "no resource" default, so the drawable is loaded only when the attribute
            // names a resource, and setImageDrawable is skipped if loading gives null.
            int resourceId = array.getResourceId(1, -1);
            if (resourceId != -1) {
               drawable = DrawableLoader.load(imageView.getContext(), resourceId);
               if (drawable != null) {
                  imageView.setImageDrawable(drawable);
               }
            }
         }

         if (drawable != null) {
            DrawableUtils.fixDrawable(drawable);
         }

         if (array.hasValue(2)) {
            imageView.setImageTintList(attributes.getColorStateList(2));
         }

         if (array.hasValue(3)) {
            // The raw int is turned into a tint mode with a null fallback, which is what is set
            // when the value is not recognized.
            imageView.setImageTintMode(DrawableUtils.parseTintMode(array.getInt(3, -1), null));
         }
      } finally {
         attributes.recycle();
      }
   }

   public void setKeyScheme() {
      // Marks scheme 1 only when the scheme check passes and no KeyGenParameterSpec was set;
      // combining the two is refused, because buildAesGcmKey would overwrite the spec for scheme
      // 1.
      if (SchemeUtils.ordinal(1) == 0) {
         if (this.extra == null) {
            this.index = 1;
         } else {
            ThrowHelper.invalid("KeyScheme set after setting a KeyGenParamSpec");
         }
      } else {
         ThrowHelper.invalid("Unsupported scheme: " + "AES256_GCM");
      }
   }

   /**
    * Appends one pair to the flat array: the key goes to slot 2n and the value to slot 2n+1, where
    * n is the pair count in index, and index then grows by one. Duplicate keys are stored again,
    * not replaced.
    */
   public void addEntry(String key, FieldValue value) {
      int required = this.index + 1;
      Object[] entries = (Object[]) this.payload;
      int length = entries.length;
      // Room is needed for required pairs, two slots each. Example: with 4 pairs in 8 slots,
      // required is 5, minCapacity is 10, and the array must grow.
      int minCapacity = required + required;
      if (minCapacity > length) {
         // Doubling wraps to a negative value once the pair count passes about 2^30, which is
         // reported instead of writing out of range.
         if (minCapacity < 0) {
            throw new AssertionError("cannot store more than MAX_VALUE elements");
         }

         // Grows by half plus one: 8 slots become 8 + 4 + 1 = 13, which covers 10. If that is
         // still too small, it rounds up to a power of two: minCapacity 10 gives highestOneBit(9)
         // = 8, so 16.
         int newCapacity = length + (length >> 1) + 1;
         if (newCapacity < minCapacity) {
            minCapacity--;
            int highestOneBit = Integer.highestOneBit(minCapacity);
            newCapacity = highestOneBit + highestOneBit;
         }

         // A negative result from overflowing growth is capped at Integer.MAX_VALUE.
         this.payload = Arrays.copyOf(entries, newCapacity < 0 ? Integer.MAX_VALUE : newCapacity);
      }

      Object[] updated = (Object[]) this.payload;
      int count = this.index;
      int slot = count + count;
      updated[slot] = key;
      updated[slot + 1] = value;
      this.index = count + 1;
   }

   public byte[] encodeLogToBytes() {
      EncoderConfig config = EncoderConfig.DEFAULT;
      // For kind 11 it clears two flags on the shared FactoryState and installs a new
      // RequestBuilder over it as the scope's context, then wraps the scope in a LogEvent.
      Scope scope = (Scope) this.payload;
      ((FactoryState) this.extra).tertiary = false;
      FactoryState state = (FactoryState) this.extra;
      state.primary = Boolean.FALSE;
      scope.context = new RequestBuilder(state);
      UnsupportedEncodingException failure;
      encoding: {
         LogEvent event;
         HashMap encoders;
         HashMap valueEncoders;
         FallbackEncoder fallbackEncoder;
         ByteArrayOutputStream stream;
         try {
            if (false) {
               throw (UnsupportedEncodingException) null;
            }

            Defaults.initialize();
            // Encoders are registered by configuring a fresh publisher, and the encoder maps are
            // copied so the encoding context works on its own snapshot.
            event = new LogEvent(scope);
            KeyedPublisher publisher = new KeyedPublisher(2);
            config.configure(publisher);
            encoders = new HashMap<>(publisher.encoders);
            valueEncoders = new HashMap<>(publisher.valueEncoders);
            fallbackEncoder = (FallbackEncoder) publisher.fallbackEncoder;
            stream = new ByteArrayOutputStream();
         } catch (UnsupportedEncodingException e) {
            failure = e;
            break encoding;
         }

         try {
            com.google.android.gms.internal.mlkit_vision_text_common.a context = new com.google.android.gms.internal.mlkit_vision_text_common.a(stream,
               encoders, valueEncoders, fallbackEncoder);
            // Only an encoder registered for LogEvent itself is used; when none is found an
            // EncodingException is thrown with the class name.
            Encoder encoder = (ObjectEncoder) encoders.get(LogEvent.class);
            if (encoder == null) {
               throw new EncodingException("No encoder for ".concat(String.valueOf(LogEvent.class)));
            }

            // An IOException thrown while encoding is caught, and the method goes on to return
            // whatever bytes the stream holds.
            encoder.encode(event, context);
         } catch (IOException ignored) {
         }

         try {
            if (false) {
               throw (UnsupportedEncodingException) null;
            }

            return stream.toByteArray();
         } catch (UnsupportedEncodingException e) {
            failure = e;
         }
      }

      // Reached only when an UnsupportedEncodingException was caught above; it is passed as the
      // cause.
      throw new UnsupportedOperationException("Failed to covert logging to UTF-8 byte array", failure);
   }

   @Override
   public String toString() {
      if (this.kind == 8) {
         StringBuilder builder = new StringBuilder();
         if (this.payload == Protocol.HTTP_1_0) {
            builder.append("HTTP/1.0");
         } else {
            builder.append("HTTP/1.1");
         }

         builder.append(' ').append(this.index).append(' ').append(this.extra);
         return builder.toString();
      } else {
         return super.toString();
      }
   }
}
