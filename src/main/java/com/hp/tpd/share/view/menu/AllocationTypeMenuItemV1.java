package com.hp.tpd.share.view.menu;

/**
 * An allocation type offered in a menu.
 */
public interface AllocationTypeMenuItemV1 {
}
