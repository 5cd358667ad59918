/*
 * Checks the wallpaper screen: its grid has one cell per file under the Wallpapers asset folder,
 * laid out two per row. A tapped cell asks before it sets the system wallpaper, and the static
 * reference is cleared on destroy. Start.tap delivers a real down and up through the grid, so the
 * item touch listener sees it.
 */
package com.jalmevan.ram.vanvaas.adventure;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWallpaperManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RamWallpaperActivityTest {

    @Test
    public void gridHoldsOneCellPerWallpaperFileInTwoColumns() throws Exception {
        RamWallpaperActivity activity = Start.launch(RamWallpaperActivity.class);
        RecyclerView grid = activity.rv_wallpaperlist;

        assertEquals(activity.getAssets().list("Wallpapers").length, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Every cell is laid out at once, so the grid has to fit the screen for getChildAt(1)
        // below to exist.
        assertEquals(grid.getAdapter().getItemCount(), grid.getChildCount());
    }

    @Test
    public void aTappedWallpaperIsSetOnYesAndNotOnNo() {
        RamWallpaperActivity activity = Start.launch(RamWallpaperActivity.class);
        RecyclerView grid = activity.rv_wallpaperlist;
        ShadowWallpaperManager wallpaper = shadowOf(WallpaperManager.getInstance(activity));

        Start.tap(grid, grid.getChildAt(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rltv_btn_no).performClick();
        assertFalse(dialog.isShowing());
        // No leaves the system wallpaper unset.
        assertNull(wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Each tap opens a new dialog, so the latest one is fetched again.
        Start.tap(grid, grid.getChildAt(1));
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rltv_btn_yes).performClick();
        assertFalse(dialog.isShowing());
        // assertSame requires the very bitmap held by the screen's list, not a copy.
        assertSame(activity.array_Wallaper.get(1), wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void aDestroyedScreenIsNoLongerHeldStatically() {
        Robolectric.buildActivity(RamWallpaperActivity.class).setup().destroy();

        // The static is cleared on destroy, so it no longer holds a dead activity.
        assertNull(RamWallpaperActivity.wallpaper_activity);
    }
}
