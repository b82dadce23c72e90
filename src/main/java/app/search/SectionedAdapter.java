/*
 * A RecyclerView adapter base for a list split into sections, where each section shows one header
 * row followed by its child rows. Subclasses report section counts and sizes and create and bind
 * the two holder kinds. This class turns a flat position into a section and child index, gives
 * headers view type 1 and children type 2, and applies the theme to each row before binding.
 * Results are memoized in cache, so whoever changes sections or their sizes must clear it.
 */
package app.search;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.image.transform.ThemeManager;

import java.util.List;

public abstract class SectionedAdapter extends RecyclerView.Adapter {
    /**
     * Keys are adapter positions mapped to {section, index}, plus key -10 for the item count.
     */
    public final SparseArray cache = new SparseArray();

    public abstract int getSectionCount();

    public abstract int getSectionSize(int section);

    public abstract void bindChildViewHolder(RecyclerView.ViewHolder holder, int section, int itemIndex, List list);

    public abstract void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int section, List list);

    public abstract RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent);

    // Maps an adapter position to {section, index in section}; index -1 marks the section header.
    public final int[] locate(int global) {
        int[] cached = (int[]) cache.get(global);
        if (cached == null) {
            cached = new int[2];
            int sectionStart = 0;
            int sectionCount = getSectionCount();

            // Each section takes 1 + size positions. For example, with sizes 2 and 3: position 0
            // maps to {0,-1}, 2 to {0,1}, 3 to {1,-1} and 5 to {1,1}.
            for (int section = 0; section < sectionCount; section++) {
                if (global == sectionStart) {
                    cached[0] = section;
                    cached[1] = -1;
                    break;
                }
                int sectionSize = getSectionSize(section);

                int itemIndex = global - sectionStart - 1;
                if (itemIndex < sectionSize) {
                    cached[0] = section;
                    cached[1] = itemIndex;
                    break;
                }

                sectionStart = sectionStart + sectionSize + 1;
            }

            // A position past the last row keeps the zero-filled pair {0,0}, and that pair is
            // cached as well.
            cache.put(global, cached);
        }

        return cached;
    }

    // The total item count is cached under key -10.
    @Override
    public final int getItemCount() {
        int[] cached = (int[]) cache.get(-10);
        if (cached == null) {
            int count = 0;
            int sectionCount = getSectionCount();

            for (int section = 0; section < sectionCount; section++) {
                count += getSectionSize(section);
            }

            cached = new int[2];
            // Headers are counted even for sections of size 0. For example, sizes 0 and 3 give 2 +
            // 3 = 5.
            cached[0] = sectionCount + count;
            cache.put(-10, cached);
        }

        return cached[0];
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // The theme is applied on every bind, including binds that only carry a payload.
        ThemeManager.getInstance().applyTheme(holder.itemView);
        int[] location = locate(position);
        // The view type was chosen by getItemViewType through the same locate lookup, so headers
        // always get section only and children also get their index.
        if (holder.getItemViewType() == 1) {
            bindHeaderViewHolder(holder, location[0], payloads);
        } else {
            bindChildViewHolder(holder, location[0], location[1], payloads);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 1 ? createHeaderViewHolder(parent) : createChildViewHolder(parent);
    }

    @Override
    public final int getItemViewType(int position) {
        int[] location = locate(position);
        return location[1] == -1 ? 1 : 2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeManager.getInstance().applyTheme(holder.itemView);
        int[] location = locate(position);
        if (holder.getItemViewType() == 1) {
            // A null payload tells the subclass to do a full bind.
            bindHeaderViewHolder(holder, location[0], null);
        } else {
            bindChildViewHolder(holder, location[0], location[1], null);
        }
    }
}
