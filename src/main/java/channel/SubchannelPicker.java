/*
 * A strategy that maps the pick arguments of each call to a PickResult.
 */
package channel;

import transport.PickSubchannelArgs;

// Picks a transport for each call.
public interface SubchannelPicker {
    PickResult pickSubchannel(PickSubchannelArgs args);
}
