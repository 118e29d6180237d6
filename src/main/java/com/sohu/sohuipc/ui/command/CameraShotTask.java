/*
 * List-loading contract for camera shot models that adds no members.
 */
package com.sohu.sohuipc.ui.command;

import com.sohu.sohuipc.model.CameraShotModel;

public interface CameraShotTask extends ListTask<CameraShotModel> {
}
