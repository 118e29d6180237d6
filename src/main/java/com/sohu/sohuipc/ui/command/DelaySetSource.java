package com.sohu.sohuipc.ui.command;

import com.sohu.sohuipc.ui.callback.StatusView;

/**
 * Adds a save call for delay settings to the ListTask contract.
 */
public interface DelaySetSource extends ListTask {
	
	void saveDelaySet(StatusView statusView, Object... args);

}
