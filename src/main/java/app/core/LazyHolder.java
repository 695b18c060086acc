/*
 * Holds a lazily created or tracked value in a volatile field next to a source object whose type
 * depends on the role: a disk-cache factory, a managed channel, a list of state listeners or a
 * delegate Provider. getDiskCache and get build the value once under double-checked locking,
 * pickSubchannel picks a transport from the channel, and setChannelState records connectivity
 * changes and notifies queued listeners. An instance suits one role only, because each method
 * casts value and source to its own types.
 */
package app.core;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskCacheAdapter;
import channel.CallOptions;
import channel.ConnectivityState;
import channel.PickResult;
import channel.SubchannelPicker;
import runtime.Provider;
import transport.ChannelTask;
import transport.ClientTransport;
import transport.ManagedChannel;
import transport.PickSubchannelArgs;
import transport.StateListener;
import transport.TransportUtil;

import androidx.core.util.Preconditions;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class LazyHolder implements Provider {
   public volatile Object value;
   public Object source;

   public LazyHolder(Object source) {
      this.source = source;
   }

   public final DiskCache getDiskCache() {
      // The volatile read skips the lock once the cache is built; a factory returning null is
      // replaced by a DiskCacheAdapter.
      if ((DiskCache) value == null) {
         synchronized (this) {
            if ((DiskCache) value == null) {
               value = ((DiskCache.Factory) source).build();
            }
            if ((DiskCache) value == null) {
               value = new DiskCacheAdapter();
            }
         }
      }
      return (DiskCache) value;
   }

   public final ClientTransport pickSubchannel(PickSubchannelArgs args) {
      SubchannelPicker picker = ((ManagedChannel) source).subchannelPicker;
      // After shutdown, or before a picker exists (which also schedules a channel task), calls go
      // to the delayed transport; a pick yielding no transport does too.
      if (((ManagedChannel) source).shutdown.get()) {
         return ((ManagedChannel) source).delayedTransport;
      }
      if (picker == null) {
         ((ManagedChannel) source).syncContext.execute(new ChannelTask(this, 4));
         return ((ManagedChannel) source).delayedTransport;
      }
      PickResult result = picker.pickSubchannel(args);
      CallOptions callOptions = args.callOptions;
      ClientTransport transport = TransportUtil.getTransportFromPickResult(result, Boolean.TRUE.equals(callOptions.waitForReady));
      if (transport != null) {
         return transport;
      }
      return ((ManagedChannel) source).delayedTransport;
   }

   public final void setChannelState(ConnectivityState state) {
      Preconditions.checkNotNull(state, "newState");
      // Same-state updates and any change after SHUTDOWN are ignored; the list is swapped before
      // notifying, so each queued listener fires once.
      if ((ConnectivityState) this.value != state && (ConnectivityState) this.value != ConnectivityState.SHUTDOWN) {
         this.value = state;
         if (((ArrayList) this.source).isEmpty()) {
            return;
         }
         ArrayList listeners = (ArrayList) this.source;
         this.source = new ArrayList<>();
         for (StateListener listener : (ArrayList<StateListener>) listeners) {
            listener.executor.execute(listener.callback);
         }
      }
   }

   @Override
   public final Object get() {
      if (value == null) {
         synchronized (this) {
            if (value == null) {
               Object created = ((Provider) source).get();
               // A null result throws, so null is never cached and the provider is called again on
               // the next get.
               Intrinsics.checkNotNull(created);
               value = created;
            }
         }
      }
      return value;
   }

   public LazyHolder() {}
}
