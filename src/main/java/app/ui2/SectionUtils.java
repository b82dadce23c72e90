/*
 * Builds and searches section headers for a list. buildSections walks the list once and records a
 * Letter at the first item of each new SectionIndex key. findSection maps an index through an
 * optional IndexMapper and returns the last section starting at or before it.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.sort.SectionIndex;

import com.lb.library.CollectionUtils;

public abstract class SectionUtils {

    public static Letter findSection(List<Letter> sections, IndexMapper mapper, int index) {
        if (sections.size() == 0) {
            // No sections yields null, which callers must handle.
            return null;
        }
        if (mapper != null) {
            index = mapper.toPosition(index);
        }
        int i = 0;
        for (Letter section : sections) {
            if (section.position <= index) {
                i += 1;
            } else {
                break;
            }
        }
        // Sections at 0, 5 and 12 with index 7 stop at i = 2, giving the section at 5; an index
        // before the first section still returns the first.
        return sections.get(i > 0 ? i - 1 : i);
    }

    public static int getIndex(IndexMapper mapper, Letter section) {
        return mapper != null ? mapper.toIndex(section.position) : section.position;
    }


    /**
     * Kind 1 keys by first letter, 2 by "#" and 0 by "~"; other kinds give null and start no
     * section.
     */
    private static String sectionKeyOf(String text) {
        int kind = SectionIndex.sectionOf(text);
        if (kind == 1) {
            return SectionIndex.firstLetter(text);
        } else if (kind == 2) {
            return "#";
        } else if (kind == 0) {
            return "~";
        } else {
            return null;
        }
    }

    /**
     * 按首字母分区：每个分区记录其首个元素在列表中的下标
     */
    public static List<Letter> buildSections(List list, CollectionUtils.Transformer getText, boolean asc) {
        int count = list.size();
        List<Letter> letters = new ArrayList<>();
        Set<String> seenKeys = new HashSet<>();
        for (int index = 0; index < count; index++) {
            String key = sectionKeyOf((String) getText.transform(list.get(index)));
            // Set.add is false for repeats, so only the first item per key creates a Letter;
            // positions therefore increase, which findSection's early break relies on.
            if (key != null && seenKeys.add(key)) letters.add(new Letter(key, index));
        }
        return letters;
    }
}
