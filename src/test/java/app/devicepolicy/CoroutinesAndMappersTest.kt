/*
 * Tests small callable objects: two flag coroutine blocks, a file downloader, ValueMapper by kind
 * and ClickAction. scope is a bare CoroutineScope with an empty context, which is enough for
 * blocks invoked directly with a null continuation.
 */
package app.devicepolicy

import android.view.View
import app.ui.list.AppListAdapter
import com.obvelia.app.TestSupport.context
import com.obvelia.app.models.AppInstallState
import com.obvelia.app.models.AppItem
import kotlinx.coroutines.CoroutineScope
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn
import java.io.File
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class CoroutinesAndMappersTest {
    private val scope = object : CoroutineScope { override val coroutineContext = EmptyCoroutineContext }

    @Test
    fun flagCoroutinesPassFalseOnEachStart() {
        val got = mutableListOf<Any?>()
        val callback: (Any?) -> Any? = { got += it }
        // Each block is invoked twice and must call back with false each time: 2 blocks times 2
        // runs gives 4 values of false.
        for (block in listOf(ClearFlagCoroutine(callback, null), ResetFlagCoroutine(callback, null))) {
            assertSame(Unit, block.invoke(scope, null))
            assertSame(Unit, block.invoke(scope, null))
        }
        assertEquals(List(4) { false }, got)
    }

    @Test
    fun fileDownloaderSavesToTheFilesDir() {
        // StandIn.start runs first so that the download URL gets an answer.
        StandIn.start()
        assertEquals(true, FileDownloader(context, "https://api.backend.example/apk/tool.apk", "tool.apk", null).invoke(scope, null))
        // The saved file begins with the bytes PK, the zip signature, since an apk is a zip
        // archive.
        assertEquals("PK", File(context.filesDir, "tool.apk").readText().take(2))
        // An unparsable URL returns false instead of throwing.
        assertEquals(false, FileDownloader(context, "not a url", "bad.apk", null).invoke(scope, null))
    }

    @Test
    fun valueMapperKinds() {
        assertSame(Unit, ValueMapper(0).invoke(Exception()))
        assertSame(Unit, ValueMapper(3).invoke(true))
        // Kinds 1, 2 and 4 turn a byte into two lowercase hex digits and keep leading zeros, so -1
        // gives ff and 10 gives 0a.
        for (kind in listOf(1, 2, 4)) assertEquals("ff0a", listOf<Byte>(-1, 10).joinToString("") { ValueMapper(kind).invoke(it) as String })
        // Kind 4 needs a Byte, so an Int fails the cast.
        assertThrows(ClassCastException::class.java) { ValueMapper(4).invoke(255) }
    }

    @Test
    fun clickActionKind1TellsTheAdapterListener() {
        val state = AppInstallState(AppItem("icon", "Tool", "link", "com.example.tool"))
        var clicked: AppInstallState? = null
        // Kind 1 passes the clicked item's state to the adapter's click listener.
        ClickAction(1, AppListAdapter(listOf(state), { clicked = it }), state).onClick(View(context))
        assertSame(state, clicked)
    }
}
