/*
 * Tests DispatchAdapter, a single class whose constructor argument and int kind choose its job.
 * The jobs covered are data URL decoding, protobuf field writing, rope rebalancing onto a stack,
 * pooled stream copying to a file, window insets applied to padding and bottom sheet callbacks,
 * swipe-out dismissal, and factories, loaders and toString chosen by kind. It runs under
 * Robolectric so real Views, window insets and files work. rtl makes a View that always reports
 * right-to-left layout, so mirrored padding and swipe direction can be checked.
 */
package app.core

import android.graphics.Insets
import android.view.View
import android.view.WindowInsets
import androidx.core.util.Pools
import androidx.core.view.WindowInsetsCompat
import cache.DigestContainer
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.manager.RequestManagerFragment
import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.internal.ViewUtils.RelativePadding
import com.google.protobuf.ByteString
import com.google.protobuf.CodedOutputStream
import com.google.protobuf.MessageLite
import com.google.protobuf.RopeByteString
import com.google.protobuf.Schema
import com.obvelia.app.TestSupport.context
import engine.EngineJobFactory
import loaders.WrappingModelLoader
import model.MultiModelLoaderFactory
import model.TypedModelLoader
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sheet.BottomSheetDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.ArrayDeque

@RunWith(RobolectricTestRunner::class)
class DispatchAdapterTest {
    private fun rtl() = object : View(context) { override fun getLayoutDirection() = LAYOUT_DIRECTION_RTL }

    @Test
    fun decodeDataUrlTakesOnlyBase64ImageUrls() {
        // aGk= is the base64 form of the two bytes of hi, so the decoded stream must read back as
        // that text.
        assertEquals("hi", String(DispatchAdapter.decodeDataUrl("data:image/png;base64,aGk=").readBytes()))
        // Each malformed URL has its own message: a type that is not an image, no comma before the
        // data, and an image URL without the base64 marker. The messages are compared exactly, so
        // changing their wording breaks this test.
        for ((url, error) in listOf("data:text/plain;base64,aGk=" to "Not a valid image data URL.",
                "data:image/png;base64" to "Missing comma in data URL.", "data:image/png,aGk=" to "Not a base64 image data URL."))
            assertEquals(error, assertThrows(IllegalArgumentException::class.java) { DispatchAdapter.decodeDataUrl(url) }.message)
    }

    @Test
    fun writesProtobufFieldsToItsStream() {
        val bytes = ByteArrayOutputStream()
        val out = DispatchAdapter(CodedOutputStream.newInstance(bytes))
        // The schema writes field 1 as 5 through the adapter itself, which is why the writer is
        // cast back to DispatchAdapter. The same schema serves both the group and the nested
        // message.
        val schema = Schema { _, writer -> (writer as DispatchAdapter).writeUInt32(1, 5) }
        val message = object : MessageLite {}
        // Negative values test sign handling: int32 -1 is sign-extended to a ten-byte varint,
        // while the sint fields zigzag-encode -2 and -1 into one byte each.
        out.writeUInt32(1, 300); out.writeInt32(2, -1); out.writeSInt32(3, -2); out.writeSInt64(4, -1)
        // 1 shl 35 takes 36 bits, which needs a six-byte varint at 7 bits per byte. The float is
        // given by its raw bits so that the expected bytes pin down exactly which bits are
        // written.
        out.writeUInt64(5, 1L shl 35); out.writeFixed32(6, 1); out.writeFloat(7, Float.fromBits(0x7fc00001))
        // -0.0 differs from 0.0 only in the sign bit, so this checks that the double is written by
        // its bits and not by its value.
        out.writeDouble(8, -0.0); out.writeBool(9, true); out.writeBytes(10, ByteString.copyFrom(byteArrayOf(7)))
        // writeGroup wraps the schema's output between start and end group tags of field 11, while
        // writeMessage puts a length prefix before it under field 12.
        out.writeGroup(11, schema, message); out.writeMessage(12, schema, message)
        // The expected bytes are grouped one field per space in call order, and the spaces are
        // removed before comparing with the lowercase hex of the output.
        assertEquals("08ac02 10ffffffffffffffffff01 1803 2001 28808080808001 3501000000 3d0100c07f 410000000000000080 4801 520107 5b08055c 62020805"
                .replace(" ", ""),
                bytes.toByteArray().joinToString("") { "%02x".format(it) })
        // Building over a null stream must fail at once with NullPointerException, not at the
        // first write.
        assertThrows(NullPointerException::class.java) { DispatchAdapter(null as CodedOutputStream?) }
    }

    @Test
    fun appendByteStringRebalancesARopeInOrder() {
        // Folding from the left builds a rope that grows only on its left side, eight leaves deep,
        // which is too deep for eight bytes, so it reports itself unbalanced.
        val skewed = "abcdefgh".map { ByteString.copyFrom(byteArrayOf(it.code.toByte())) }.reduce { l, r -> RopeByteString(l, r) }
        assertFalse(skewed.isBalanced)
        // Kind 28 gives the adapter an ArrayDeque as its target, and appendByteString pushes
        // balanced pieces onto it so that the top holds the rightmost piece.
        val stack = DispatchAdapter(28).apply { appendByteString(skewed) }.target as ArrayDeque<*>
        var rope = stack.pop() as ByteString
        // Popping the top first and putting each earlier piece in front rebuilds the string from
        // left to right, so a balanced rope with the same content shows the pieces were pushed in
        // order.
        while (stack.isNotEmpty()) rope = RopeByteString(stack.pop() as ByteString, rope)
        assertTrue(rope.isBalanced)
        assertEquals("abcdefgh", String(rope.toByteArray()))
    }

    @Test
    fun encodeUsesThePoolBuffer() {
        val buffer = ByteArray(4)
        val back = mutableListOf<Any>()
        // The fake pool hands out one fixed four-byte buffer for any size and records every array
        // returned, so the test can see both the reuse and the return.
        val adapter = DispatchAdapter(object : ArrayPool {
            override fun <T> get(size: Int, arrayClass: Class<T>) = arrayClass.cast(buffer)
            override fun <T> getExact(size: Int, arrayClass: Class<T>) = get(size, arrayClass)
            override fun <T> put(array: T) { back += array!! }
            override fun <T> put(array: T, arrayClass: Class<T>) = put(array)
            override fun clearMemory() {}
            override fun trimMemory(level: Int) {}
        }, 1)
        val file = File(context.filesDir, "a.bin")
        // With the pooled four-byte buffer, eleven bytes take three rounds of 4, 4 and 3, so the
        // file content checks that the copy loop writes all of them.
        assertTrue(adapter.encode("hello world".byteInputStream(), file, Options()))
        assertEquals("hello world", file.readText())
        // A target below a regular file cannot be opened, so encode returns false instead of
        // throwing.
        assertFalse(adapter.encode("x".byteInputStream(), File(file, "in-a-file"), Options()))
        // The buffer goes back to the pool once per call, after a failure as well as after a
        // success.
        assertEquals(listOf(buffer, buffer), back)
    }

    @Test
    fun insetsGoToPaddingAndBottomSheet() {
        // System window insets of left 1, top 0, right 2 and bottom 3.
        val insets = WindowInsetsCompat.toWindowInsetsCompat(WindowInsets.Builder().setSystemWindowInsets(Insets.of(1, 0, 2, 3)).build())
        val view = rtl()
        val padding = RelativePadding(10, 20, 30, 40)
        // The three-argument call needs no dialog. In RTL the start padding 10 sits on the right,
        // so right = 10 + 2 = 12, left = end 30 + 1 = 31, top = 20 + 0 and bottom = 40 + 3 = 43,
        // and the same insets object is returned.
        assertSame(insets, DispatchAdapter(null, 1).onApplyWindowInsets(view, insets, padding))
        assertEquals(listOf(31, 20, 12, 43), listOf(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom))

        val callbacks = mutableListOf<Any>()
        val dialog = BottomSheetDialog(context).apply {
            // These overrides only record callbacks added and removed, so the list shows what the
            // adapter registered.
            behavior = object : BottomSheetBehavior<View>() {
                override fun addBottomSheetCallback(callback: BottomSheetCallback) { callbacks += callback }
                override fun removeBottomSheetCallback(callback: BottomSheetCallback) { callbacks -= callback }
            }
        }
        val adapter = DispatchAdapter(dialog, 1)
        adapter.onApplyWindowInsets(view, insets)
        // Applying the insets a second time must still leave exactly one registered callback, the
        // dialog's edgeToEdgeCallback, so repeat calls never stack callbacks.
        adapter.onApplyWindowInsets(view, insets)
        assertEquals(listOf(dialog.edgeToEdgeCallback), callbacks)
        assertSame(dialog.window, dialog.edgeToEdgeCallback.window)
    }

    @Test
    fun performSwipesTheViewOutByItsWidth() {
        // An LTR view slides right by its width and an RTL view slides left; with left 0 and right
        // set to 300, the width is 300.
        for ((view, left) in listOf(View(context) to 300, rtl() to -300)) {
            view.right = 300
            assertTrue(DispatchAdapter(SwipeDismissBehavior<View>()).perform(view))
            // Alpha 0 shows the view is also fully faded out.
            assertEquals(left, view.left); assertEquals(0f, view.alpha)
        }
        val kept = View(context)
        // When the behavior refuses the dismissal, perform returns false and the view stays at
        // full alpha.
        assertFalse(DispatchAdapter(object : SwipeDismissBehavior<View>() { override fun canSwipeDismissView(v: View) = false }).perform(kept))
        assertEquals(1f, kept.alpha)
    }

    @Test
    fun factoriesAndTextFollowTheKind() {
        val factory = EngineJobFactory().apply { pool = Pools.SimplePool<Any>(1) }
        // Kind 0 reads its argument as an EngineJobFactory and builds an EngineJob that shares the
        // factory's pool object.
        assertSame(factory.pool, (DispatchAdapter(factory, 0).create() as EngineJob).pool)
        val digests = DispatchAdapter(null, 7)
        // Kind 7 needs no argument and makes a DigestContainer holding a SHA-256 digest.
        assertEquals("SHA-256", (digests.create() as DigestContainer).messageDigest.algorithm)

        // Kinds 6 and 8 build loaders whose decoder is the adapter's own argument, here the kind 7
        // adapter acting as a DataDecoder.
        assertSame(digests, (DispatchAdapter(digests, 6).build(MultiModelLoaderFactory()) as TypedModelLoader).decoder)
        assertSame(digests, (DispatchAdapter(digests, 8).build(MultiModelLoaderFactory()) as WrappingModelLoader).decoder)

        for ((kind, fragment) in listOf(10 to RequestManagerFragment(), 11 to SupportRequestManagerFragment()))
            // Kinds 10 and 11 append the fragment to toString, while another kind such as 12 never
            // mentions a fragment.
            assertTrue(DispatchAdapter(fragment, kind).toString().endsWith("{fragment=$fragment}"))
        assertFalse(DispatchAdapter(digests, 12).toString().contains("fragment"))
    }
}
