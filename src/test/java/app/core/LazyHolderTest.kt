/*
 * Tests LazyHolder in each of its uses: a cached non-null value from a Provider, a disk cache from
 * a DiskCache.Factory with a fallback, channel state passed to listeners, and subchannel picking
 * on a ManagedChannel. The state and pick tests use executors that only record tasks, so nothing
 * runs and the counts are exact.
 */
package app.core

import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.engine.cache.DiskCacheAdapter
import channel.CallOptions
import channel.ConnectivityState
import channel.PickResult
import channel.SubchannelPicker
import org.junit.Assert.*
import org.junit.Test
import runtime.Provider
import transport.ClientTransport
import transport.ManagedChannel
import transport.PickSubchannelArgs
import transport.StateListener
import java.util.concurrent.Executor

class LazyHolderTest {
    @Test
    fun getCreatesOnceAndRefusesNull() {
        var made = 0
        val holder = LazyHolder(Provider { ++made })
        // made counts provider calls; the second get also returning 1 shows the provider ran only
        // once.
        assertEquals(1, holder.get()); assertEquals(1, holder.get())
        // A null from the provider is refused with NullPointerException on get and is never
        // cached.
        assertThrows(NullPointerException::class.java) { LazyHolder(Provider { null }).get() }
    }

    @Test
    fun getDiskCacheFallsBackWhenTheFactoryGivesNone() {
        val cache = DiskCacheAdapter()
        assertSame(cache, LazyHolder(DiskCache.Factory { cache }).getDiskCache())
        // When the factory gives no cache, a new DiskCacheAdapter is returned instead.
        assertTrue(LazyHolder(DiskCache.Factory { null }).getDiskCache() is DiskCacheAdapter)
    }

    @Test
    fun setChannelStateRunsEachListenerOnceAndStopsAtShutdown() {
        val runs = mutableListOf<Runnable>()
        val listener = StateListener({}, { runs += it })
        val holder = LazyHolder(arrayListOf(listener))
        holder.setChannelState(ConnectivityState.CONNECTING)
        (holder.source as ArrayList<StateListener>) += listener
        holder.setChannelState(ConnectivityState.CONNECTING)
        assertEquals(listOf(listener.callback), runs)
        holder.setChannelState(ConnectivityState.SHUTDOWN)
        holder.setChannelState(ConnectivityState.READY)
        assertEquals(ConnectivityState.SHUTDOWN, holder.value)
        // SHUTDOWN runs the re-added listener, making 2. Only two runs in total, despite two adds,
        // show that the list is emptied after each notification, and READY after SHUTDOWN is
        // dropped.
        assertEquals(2, runs.size)
        // A null state is refused with a NullPointerException whose message is the parameter name.
        assertEquals("newState", assertThrows(NullPointerException::class.java) { holder.setChannelState(null) }.message)
    }

    @Test
    fun pickSubchannelFallsBackToTheDelayedTransport() {
        val delayed = object : ClientTransport {}
        val picked = object : ClientTransport {}
        val queued = mutableListOf<Runnable>()
        val channel = ManagedChannel().apply { delayedTransport = delayed; syncContext = Executor { queued += it } }
        val holder = LazyHolder(channel)
        val args = PickSubchannelArgs(CallOptions())
        // With no picker set yet, the call gets the delayed transport and one task is queued on
        // the sync context.
        assertSame(delayed, holder.pickSubchannel(args))
        assertEquals(1, queued.size)
        var pick: ClientTransport? = picked
        channel.subchannelPicker = SubchannelPicker { PickResult(pick) }
        // A picker that returns a transport is used directly.
        assertSame(picked, holder.pickSubchannel(args))
        pick = null
        // A pick with no transport falls back to the delayed transport.
        assertSame(delayed, holder.pickSubchannel(args))
        channel.shutdown.set(true)
        pick = picked
        // After shutdown even a pick with a transport is ignored and the delayed transport is
        // returned.
        assertSame(delayed, holder.pickSubchannel(args))
    }
}
