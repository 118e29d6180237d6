/*
 * A ListTask type with its own type parameter and no added methods.
 */
package com.sohu.sohuipc.ui.command;

public interface IpcInfoSource<IpcInfoModel> extends ListTask {

}
