/*
 * An empty final subclass of the older screens' song set.
 */
package com.prisario.music.model;

import com.prisario.music.entity.MusicSet;

public final class MusicSetExtend extends MusicSet{
}
