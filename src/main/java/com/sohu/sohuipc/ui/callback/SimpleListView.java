/*
 * Names a raw-typed LoadableView and adds no methods.
 */
package com.sohu.sohuipc.ui.callback;

public interface SimpleListView extends LoadableView {
}
