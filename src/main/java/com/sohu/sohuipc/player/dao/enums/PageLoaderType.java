/*
 * Marks a page load as the first, an earlier or a later page.
 */
package com.sohu.sohuipc.player.dao.enums;

public enum PageLoaderType {
    PAGE_LOADER_TYPE_INIT,
    PAGE_LOADER_TYPE_PREVIOUS,
    PAGE_LOADER_TYPE_NEXT,
}
