/*
 * Adapter that gives the wallpaper grid one image cell per bitmap, in list order. Each holder
 * finds its ImageView once, and binding only swaps the bitmap, so cells are reused as the grid
 * scrolls.
 */
package com.jalmevan.ram.vanvaas.adventure.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalmevan.ram.vanvaas.adventure.R;

import java.util.ArrayList;

/**
 * Shows each wallpaper bitmap in a cell of the grid.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.ViewHolder> {

    private final Context context;
    /**
     * Kept by reference and read on each bind and count; the bitmaps must already be decoded,
     * because this class does no loading or scaling of its own.
     */
    private final ArrayList<Bitmap> wallpapers;

    public WallpaperAdapter(Context context, ArrayList<Bitmap> wallpapers) {
        this.context = context;
        this.wallpapers = wallpapers;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView adds the cell itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.img_wallpaper.setImageBitmap(wallpapers.get(position));
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_wallpaper;

        ViewHolder(View itemView) {
            super(itemView);
            img_wallpaper = itemView.findViewById(R.id.img_wallpaper);
        }
    }
}
