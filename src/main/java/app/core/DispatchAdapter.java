/*
 * A single final class that plays many unrelated callback and helper roles, chosen by the kind
 * field, with the untyped target field holding whatever collaborator that role needs. Each
 * constructor fixes one pairing: a CodedOutputStream for the protobuf write methods, an ArrayDeque
 * for rope balancing, a SwipeDismissBehavior for perform, and, through the two-argument
 * constructor, pools, dialogs, navigation bars or factories for the other callbacks. Most methods
 * cast target without consulting kind, so calling a method that belongs to another role fails. The
 * stream constructor also registers the adapter as the stream's wrapper, which writeGroup later
 * hands to nested schemas.
 */
package app.core;

import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.util.Pools.Pool;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentManager;

import accessibility.ViewCommand;
import app.ui.material.MaterialCallback;
import cache.DigestContainer;
import cache.DigestPool;
import callbacks.SelectionHandler;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.manager.RequestManagerFragment;
import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.bumptech.glide.util.pool.FactoryPools;
import com.obvelia.app.HomeView;
import com.obvelia.app.LockScreen;
import com.obvelia.app.R;
import com.obvelia.app.fragments.AppsFragment;
import com.obvelia.app.fragments.CalendarFragment;
import com.obvelia.app.fragments.HomeFragment;
import com.obvelia.app.fragments.HomeLockedFragment;
import com.obvelia.app.fragments.NotificationsFragment;
import com.obvelia.app.fragments.PaymentsFragment;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.internal.ViewUtils.RelativePadding;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLite;
import com.google.protobuf.RopeByteString;
import com.google.protobuf.Schema;
import engine.EngineJobFactory;
import loaders.WrappingModelLoader;
import model.DataDecoder;
import model.ModelLoader;
import model.ModelLoaderFactory;
import model.MultiModelLoaderFactory;
import model.TypedModelLoader;
import navigation.ItemSelectedListener;
import navigation.NavigationBar;
import requests.RequestTreeNode;
import sheet.BottomSheetDialog;
import sheet.EdgeToEdgeCallback;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class DispatchAdapter implements FactoryPools.Factory, DataDecoder, ModelLoaderFactory, Encoder, RequestTreeNode,
      OnSuccessListener, ViewCommand, ViewUtils.OnApplyWindowInsetsListener, OnApplyWindowInsetsListener, MaterialCallback, MenuBuilder.Callback {
   // Selects which of the combined behaviours this instance performs.
   public int kind;
   /**
    * Collaborator whose real type depends on kind: a CodedOutputStream, an ArrayDeque of
    * ByteStrings, a SwipeDismissBehavior, an ArrayPool, a dialog, a navigation bar, a factory or
    * another adapter; each method casts it to the type it needs.
    */
   public Object target;

   /**
    * Generic pairing for roles whose collaborator is built elsewhere, such as the pool-backed
    * encoder, the bottom-sheet insets listener, the navigation menu callback and the model-loader
    * factory.
    */
   public DispatchAdapter(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * Kind 7 matches no case in create(), so this instance yields SHA-256 digest containers; it
    * passes itself to the DigestPool it keeps as target.
    */
   public DispatchAdapter() {
      kind = 7;
      target = new DigestPool(this);
   }

   public DispatchAdapter(CodedOutputStream output) {
      this.kind = 27;
      Charset utf8 = Internal.UTF_8;
      // The null check runs before the stream or the back-reference is stored.
      if (output == null) {
         throw new NullPointerException("output");
      }
      this.target = output;
      // Back-reference from the stream to this adapter; writeGroup passes output.wrapper to the
      // nested schema, so nested fields go through these same write methods.
      output.wrapper = this;
   }

   /**
    * Chooses target from kind: 9 gets a fresh digest-producing adapter, 28 an empty ArrayDeque for
    * appendByteString, 13 and 14 leave target at its default null, 15 sets it to null explicitly,
    * and any other kind gets a child adapter of kind 5 pointing back to this one.
    */
   public DispatchAdapter(int kind) {
      this.kind = kind;
      if (kind != 9) {
         if (kind != 28) {
            switch (kind) {
               case 13:
                  return;
               case 14:
                  return;
               case 15:
                  target = null;
                  return;
               default:
                  target = new DispatchAdapter(this, 5);
                  return;
            }
         }
         target = new ArrayDeque<>();
         return;
      }
      target = new DispatchAdapter();
   }

   /**
    * The argument is not stored; this always yields a kind-28 adapter with an empty deque, ready
    * for appendByteString.
    */
   public DispatchAdapter(Object source) {
      this(28);
   }

   public DispatchAdapter(MaterialButtonToggleGroup group) {
      this(group, 19);
   }

   public DispatchAdapter(SwipeDismissBehavior behavior) {
      kind = 25;
      // Clamping to [0, 1] leaves 0.1 and 0.6 unchanged, so the view starts fading after a tenth
      // of the swipe distance and is fully faded at six tenths.
      behavior.setStartAlphaSwipeDistance(Math.min(Math.max(0.0F, 0.1F), 1.0F));
      behavior.setEndAlphaSwipeDistance(Math.min(Math.max(0.0F, 0.6F), 1.0F));
      behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
      target = behavior;
   }

   // Decodes the base64 payload of a "data:image...;base64," URL.
   public static ByteArrayInputStream decodeDataUrl(String url) {
      // Example: "data:image/png;base64,<payload>" passes all three checks; the prefix test alone
      // does not require a comma or the base64 marker, hence the later checks.
      if (!url.startsWith("data:image")) {
         throw new IllegalArgumentException("Not a valid image data URL.");
      }
      // The header is everything before the first comma, and the payload is everything after it.
      int commaIndex = url.indexOf(',');
      if (commaIndex == -1) {
         throw new IllegalArgumentException("Missing comma in data URL.");
      }
      if (!url.substring(0, commaIndex).endsWith(";base64")) {
         throw new IllegalArgumentException("Not a base64 image data URL.");
      }
      // Step past the comma so it is not handed to the decoder; malformed base64 makes
      // Base64.decode throw IllegalArgumentException, like the checks above.
      commaIndex++;
      byte[] bytes = Base64.decode(url.substring(commaIndex), Base64.DEFAULT);
      return new ByteArrayInputStream(bytes);
   }

   /**
    * Plain varint write; every protobuf write method here delegates to the wrapped stream, so
    * target must be the CodedOutputStream from the stream constructor.
    */
   public final void writeUInt32(int fieldNumber, int value) throws IOException {
      ((CodedOutputStream) target).writeUInt32(fieldNumber, value);
   }

   public final void writeUInt64(int fieldNumber, long value) throws IOException {
      ((CodedOutputStream) target).writeUInt64(fieldNumber, value);
   }

   /**
    * Requires target to be a SwipeDismissBehavior. When the behavior allows dismissal, the view is
    * shifted a full width off screen and made transparent, as after a finished swipe; otherwise
    * nothing changes and false is returned.
    */
   @Override
   public final boolean perform(View view) {
      boolean canDismiss = ((SwipeDismissBehavior) target).canSwipeDismissView(view);
      int rtl = 0;
      if (canDismiss) {
         if (view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            rtl = 1;
         }
         int direction = SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END; // as the constructor set it; SwipeDismissBehavior has no getter
         // With start-to-end direction the second test is always false, so the sign follows
         // layout: LTR moves right by +width, RTL moves left by -width; e.g. a 300 px view in RTL
         // is offset by -300.
         view.offsetLeftAndRight(direction == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END && rtl != 0
               || direction == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START && rtl == 0 ? -view.getWidth() : view.getWidth());
         view.setAlpha(0.0F);
         return true;
      }
      return false;
   }

   /**
    * Adds the system-window insets on top of the padding recorded in RelativePadding, mapping left
    * and right insets to start and end by layout direction. Example in LTR: left inset 10, right
    * inset 20, start 4, end 6 give start 14 and end 26; in RTL the insets swap sides, giving start
    * 24 and end 16.
    */
   @Override
   public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, RelativePadding padding) {
      int bottom = padding.bottom;
      // The fields of padding itself are updated, not only the applied values, so the caller's
      // padding object afterwards holds the summed numbers.
      padding.bottom = insets.getSystemWindowInsetBottom() + bottom;
      int layoutDirection = view.getLayoutDirection();
      int rtl = 1;
      if (layoutDirection != View.LAYOUT_DIRECTION_RTL) {
         rtl = 0;
      }
      int left = insets.getSystemWindowInsetLeft();
      int right = insets.getSystemWindowInsetRight();
      int start = padding.start += rtl != 0 ? right : left;
      int end = padding.end += rtl == 0 ? right : left;
      view.setPaddingRelative(start, padding.top, end, padding.bottom);
      return insets;
   }

   /**
    * Copies the InputStream into file through a buffer borrowed from the ArrayPool in target.
    * Returns true after a full copy, false when opening, reading, writing or closing throws
    * IOException, and rethrows any other throwable; every exit hands the buffer back to the pool.
    */
   @Override
   public final boolean encode(Object data, File file, Options options) {
      InputStream input = (InputStream) data;
      byte[] buffer = ((ArrayPool) target).get(ArrayPool.STANDARD_BUFFER_SIZE_BYTES, byte[].class);
      boolean success = false;
      OutputStream output = null;
      // Labelled blocks route control: break written leads to the success exit below, break failed
      // to the exit that returns false.
      failed: {
         written: {
            try {
               try {
                  output = new FileOutputStream(file);
                  while (true) {
                     int read = input.read(buffer);
                     if (read != -1) {
                        output.write(buffer, 0, read);
                        continue;
                     }
                     // Closing inside the try lets a flush or close failure count as an
                     // IOException and end in false rather than true.
                     output.close();
                     break written;
                  }
               } catch (IOException e) {
                  Log.isLoggable("StreamEncoder", Log.DEBUG);
                  break failed;
               }
            } catch (Throwable e) {
               if (output != null) {
                  try {
                     output.close();
                  } catch (IOException closeError) {}
               }
               ((ArrayPool) target).put(buffer);
               throw e;
            }
         }
         try {
            output.close();
         } catch (IOException e) {}
         ((ArrayPool) target).put(buffer);
         return true;
      }
      if (output != null) {
         try {
            output.close();
         } catch (IOException e) {}
      }
      ((ArrayPool) target).put(buffer);
      return success;
   }

   @Override
   public final ModelLoader build(MultiModelLoaderFactory multiFactory) {
      // Kind 6 builds a TypedModelLoader around the adapter in target with 1 as its second
      // argument; every other kind wraps that adapter in a WrappingModelLoader. The multi-factory
      // argument is not consulted.
      switch (kind) {
         case 6:
            return new TypedModelLoader((DispatchAdapter) target, 1);
         default:
            return new WrappingModelLoader((DispatchAdapter) target);
      }
   }

   @Override
   public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
      // Replaces the dialog's edge-to-edge callback with one built from the newest insets; the old
      // one is detached first so the sheet behavior does not keep a callback holding stale insets.
      BottomSheetDialog dialog = (BottomSheetDialog) this.target;
      EdgeToEdgeCallback previous = dialog.edgeToEdgeCallback;
      if (previous != null) {
         dialog.behavior.removeBottomSheetCallback(previous);
      }
      BottomSheetDialog updated = (BottomSheetDialog) this.target;
      updated.edgeToEdgeCallback = new EdgeToEdgeCallback(updated.bottomSheet, insets);
      BottomSheetDialog attached = (BottomSheetDialog) this.target;
      attached.edgeToEdgeCallback.setWindow(attached.getWindow());
      BottomSheetDialog registered = (BottomSheetDialog) this.target;
      BottomSheetBehavior behavior = registered.behavior;
      EdgeToEdgeCallback callback = registered.edgeToEdgeCallback;
      // addBottomSheetCallback skips a callback that is already registered.
      behavior.addBottomSheetCallback(callback);
      return insets;
   }

   @Override
   public final Object create() {
      // Pool factory: kind 0 builds an EngineJob from the executors, listeners and pool held by
      // the EngineJobFactory in target; every other kind yields a fresh SHA-256 DigestContainer.
      switch (kind) {
         case 0:
            {
               EngineJobFactory factory;
               return new EngineJob((GlideExecutor) (factory = (EngineJobFactory) this.target).diskCacheExecutor,
                     (GlideExecutor) factory.sourceExecutor, (GlideExecutor) factory.sourceUnlimitedExecutor,
                     (GlideExecutor) factory.animationExecutor, (EngineJobListener) factory.engineJobListener,
                     (ResourceListener) factory.resourceListener, (Pool) factory.pool);
            }
         default:
            try {
               // SHA-256 is required of every Java platform, so the checked exception is rethrown
               // unchecked because create() declares none.
               return new DigestContainer(MessageDigest.getInstance("SHA-256"));
            } catch (NoSuchAlgorithmException e) {
               throw new RuntimeException(e);
            }
      }
   }

   // Pushes the pieces of a rope onto the stack, merging neighbours so the result stays balanced.
   public final void appendByteString(ByteString byteString) {
      // The deque in target is kept as a stack in which lower entries are larger. Balanced pieces
      // are merged in directly; unbalanced ropes fall to the else branch and are split into left
      // then right, so bytes keep their order.
      if (byteString.isBalanced()) {
         int size = byteString.size();
         int depthBin = Arrays.binarySearch(RopeByteString.minLengthByDepth, size);
         if (depthBin < 0) {
            // binarySearch returns -(insertionPoint) - 1 on a miss; these two steps turn that into
            // insertionPoint - 1, the index of the largest table entry below size, while an exact
            // hit keeps its index. Example: with entries 5 and 8 at indices 4 and 5 and size 6,
            // binarySearch gives -6, then -5, then 4.
            depthBin++;
            depthBin = -depthBin - 1;
         }
         int binEnd = RopeByteString.minLength(depthBin + 1);
         // If the top entry is at least the next bin's minimum, the new piece just goes on top;
         // otherwise the smaller entries above are folded together first.
         if (!((ArrayDeque) target).isEmpty() && ((ByteString) ((ArrayDeque) target).peek()).size() < binEnd) {
            int binStart = RopeByteString.minLength(depthBin);
            ByteString newTree = (ByteString) ((ArrayDeque) target).pop();
            // Gather the entries that are under this bin's minimum into one tree before the new
            // piece is attached.
            while (!((ArrayDeque) target).isEmpty() && ((ByteString) ((ArrayDeque) target).peek()).size() < binStart) {
               ByteString left = (ByteString) ((ArrayDeque) target).pop();
               // The popped entry was pushed earlier, so it holds earlier bytes and goes on the
               // left.
               newTree = new RopeByteString(left, newTree);
            }
            RopeByteString rope = new RopeByteString(newTree, byteString);
            while (!((ArrayDeque) target).isEmpty()) {
               // Keep absorbing lower entries while they are smaller than the minimum of the bin
               // just above the rope's own; this restores the larger-below order before the push.
               int ropeBin = Arrays.binarySearch(RopeByteString.minLengthByDepth, rope.totalLength);
               if (ropeBin < 0) {
                  ropeBin++;
                  ropeBin = -ropeBin - 1;
               }
               ropeBin++;
               int ropeBinEnd = RopeByteString.minLength(ropeBin);
               if (((ByteString) ((ArrayDeque) target).peek()).size() >= ropeBinEnd) {
                  break;
               }
               ByteString left = (ByteString) ((ArrayDeque) target).pop();
               rope = new RopeByteString(left, rope);
            }
            ((ArrayDeque) target).push(rope);
            return;
         }
         ((ArrayDeque) target).push(byteString);
      } else {
         // Only RopeByteString is accepted as an unbalanced type; any other is rejected.
         if (!(byteString instanceof RopeByteString)) {
            throw new IllegalArgumentException("Has a new type of ByteString been created? Found "
                  + String.valueOf(byteString.getClass()));
         }
         RopeByteString rope = (RopeByteString) byteString;
         appendByteString(rope.left);
         appendByteString(rope.right);
      }
   }

   public final void writeBool(int fieldNumber, boolean value) throws IOException {
      ((CodedOutputStream) target).writeBool(fieldNumber, value);
   }

   public final void writeBytes(int fieldNumber, ByteString value) throws IOException {
      ((CodedOutputStream) target).writeBytes(fieldNumber, value);
   }

   /**
    * Raw bits keep NaN payloads intact; the value is written as an 8-byte fixed64 field.
    */
   public final void writeDouble(int fieldNumber, double value) throws IOException {
      CodedOutputStream output = (CodedOutputStream) this.target;
      output.writeFixed64(fieldNumber, Double.doubleToRawLongBits(value));
   }

   @Override
   public final void onMenuModeChange(MenuBuilder menu) {}

   // Returns true only when the selection listener did not accept the item.
   @Override
   public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
      // Requires target to be a NavigationBar; with no listener set, false is returned.
      ItemSelectedListener listener = ((NavigationBar) this.target).selectedListener;
      boolean rejected = false;
      if (listener != null) {
         // The listener is cast to SelectionHandler; its kind selects the host screen and its
         // owner is that screen.
         SelectionHandler handler = (SelectionHandler) listener;
         int handlerKind = handler.kind;
         Object owner = handler.owner;
         // Kind 2 drives the regular home screen; any other kind drives the lock screen, whose
         // home tab shows HomeLockedFragment instead of HomeFragment.
         switch (handlerKind) {
            case 2:
               {
                  HomeView view = (HomeView) owner;
                  // Throws if the item is null, before any fragment is touched.
                  Intrinsics.checkNotNullParameter(item, "it");
                  int itemId = item.getItemId();
                  // Each recognized id swaps the matching fragment into R.id.fragment_container
                  // and returns false at once.
                  if (itemId == R.id.ic_home) {
                     FragmentManager fragmentManager = view.getSupportFragmentManager();
                     fragmentManager.beginTransaction().replace(R.id.fragment_container, (HomeFragment) view.homeFragment.getValue()).commit();
                     return rejected;
                  }
                  if (itemId == R.id.ic_payments) {
                     FragmentManager fragmentManager = view.getSupportFragmentManager();
                     fragmentManager.beginTransaction().replace(R.id.fragment_container, (PaymentsFragment) view.paymentsFragment.getValue()).commit();
                     return rejected;
                  }
                  if (itemId == R.id.ic_calendar) {
                     FragmentManager fragmentManager = view.getSupportFragmentManager();
                     fragmentManager.beginTransaction().replace(R.id.fragment_container, (CalendarFragment) view.calendarFragment.getValue()).commit();
                     return rejected;
                  }
                  if (itemId == R.id.ic_notifications) {
                     FragmentManager fragmentManager = view.getSupportFragmentManager();
                     fragmentManager.beginTransaction().replace(R.id.fragment_container, (NotificationsFragment) view.notificationsFragment.getValue()).commit();
                     return rejected;
                  }
                  if (itemId == R.id.ic_apps) {
                     FragmentManager fragmentManager = view.getSupportFragmentManager();
                     fragmentManager.beginTransaction().replace(R.id.fragment_container, (AppsFragment) view.appsFragment.getValue()).commit();
                     return rejected;
                  }
                  break;
               }
            default:
               {
                  LockScreen screen = (LockScreen) owner;
                  Intrinsics.checkNotNullParameter(item, "it");
                  int itemId = item.getItemId();
                  if (itemId == R.id.ic_home) {
                     FragmentManager fragmentManager = screen.getSupportFragmentManager();
                     fragmentManager.beginTransaction().replace(R.id.fragment_container, (HomeLockedFragment) screen.homeLockedFragment.getValue()).commit();
                     return rejected;
                  }
                  if (itemId == R.id.ic_payments) {
                     FragmentManager fragmentManager = screen.getSupportFragmentManager();
                     fragmentManager.beginTransaction().replace(R.id.fragment_container, (PaymentsFragment) screen.paymentsFragment.getValue()).commit();
                     return rejected;
                  }
                  if (itemId == R.id.ic_calendar) {
                     FragmentManager fragmentManager = screen.getSupportFragmentManager();
                     fragmentManager.beginTransaction().replace(R.id.fragment_container, (CalendarFragment) screen.calendarFragment.getValue()).commit();
                     return rejected;
                  }
                  if (itemId == R.id.ic_notifications) {
                     FragmentManager fragmentManager = screen.getSupportFragmentManager();
                     fragmentManager.beginTransaction().replace(R.id.fragment_container, (NotificationsFragment) screen.notificationsFragment.getValue()).commit();
                     return rejected;
                  }
                  if (itemId == R.id.ic_apps) {
                     FragmentManager fragmentManager = screen.getSupportFragmentManager();
                     fragmentManager.beginTransaction().replace(R.id.fragment_container, (AppsFragment) screen.appsFragment.getValue()).commit();
                     return rejected;
                  }
                  break;
               }
         }
         // Reached only when the item id matched none of the five tabs, so the item is reported
         // with true.
         rejected = true;
      }
      return rejected;
   }

   /**
    * Enums go out as int32, so a negative value is sign-extended into a 10-byte varint.
    */
   public final void writeEnum(int fieldNumber, int value) throws IOException {
      ((CodedOutputStream) target).writeInt32(fieldNumber, value);
   }

   @Override
   public final void onSuccess(Object result) {
   }

   public final void writeFixed32(int fieldNumber, int value) throws IOException {
      ((CodedOutputStream) target).writeFixed32(fieldNumber, value);
   }

   public final void writeFixed64(int fieldNumber, long value) throws IOException {
      ((CodedOutputStream) target).writeFixed64(fieldNumber, value);
   }

   /**
    * Float bits are written unchanged as a 4-byte fixed32 field.
    */
   public final void writeFloat(int fieldNumber, float value) throws IOException {
      CodedOutputStream output = (CodedOutputStream) this.target;
      output.writeFixed32(fieldNumber, Float.floatToRawIntBits(value));
   }

   /**
    * Wire type 3 opens a group and 4 closes it; for field 1 the tags are (1 << 3) | 3 = 11 and (1
    * << 3) | 4 = 12. The nested message is written between them through output.wrapper, the
    * adapter registered by the stream constructor.
    */
   public final void writeGroup(int fieldNumber, Schema schema, Object message) throws IOException {
      CodedOutputStream output = (CodedOutputStream) this.target;
      MessageLite lite = (MessageLite) message;
      output.writeTag(fieldNumber, 3);
      schema.writeTo(lite, output.wrapper);
      output.writeTag(fieldNumber, 4);
   }

   public final void writeInt32(int fieldNumber, int value) throws IOException {
      ((CodedOutputStream) target).writeInt32(fieldNumber, value);
   }

   @Override
   public final String toString() {
      // Kinds 10 and 11 hold request-manager fragments, whose description is appended; other kinds
      // use the plain Object form.
      switch (kind) {
         case 10:
            return super.toString() + "{fragment=" + (RequestManagerFragment) target + "}";
         case 11:
            return super.toString() + "{fragment=" + (SupportRequestManagerFragment) target + "}";
         default:
            return super.toString();
      }
   }

   public final void writeInt64(int fieldNumber, long value) throws IOException {
      ((CodedOutputStream) target).writeUInt64(fieldNumber, value);
   }

   public final void writeMessage(int fieldNumber, Schema schema, Object message) throws IOException {
      ((CodedOutputStream) target).writeMessage(fieldNumber, (MessageLite) message, schema);
   }

   /**
    * Signed fixed32 uses the same four bytes as fixed32; only the reader interprets them as
    * signed.
    */
   public final void writeSFixed32(int fieldNumber, int value) throws IOException {
      ((CodedOutputStream) target).writeFixed32(fieldNumber, value);
   }

   public final void writeSFixed64(int fieldNumber, long value) throws IOException {
      ((CodedOutputStream) target).writeFixed64(fieldNumber, value);
   }

   // Zigzag-encodes the value before writing it as an unsigned varint.
   public final void writeSInt32(int fieldNumber, int value) throws IOException {
      ((CodedOutputStream) target).writeUInt32(fieldNumber, value >> 31 ^ value << 1);
   }

   /**
    * Zigzag for 64 bits: -1 becomes (-1 >> 63) ^ (-2) = 1, and 1 becomes 0 ^ 2 = 2, so small
    * magnitudes of either sign stay short.
    */
   public final void writeSInt64(int fieldNumber, long value) throws IOException {
      ((CodedOutputStream) target).writeUInt64(fieldNumber, value >> 63 ^ value << 1);
   }
}
