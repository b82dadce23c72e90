/*
 * Immutable wrapper holding one MediaItem reference fixed at construction.
 */
package data.model;

import media.MediaItem;

public final class ConfigHolder {

  public final MediaItem config;

  public ConfigHolder(MediaItem config) {
    this.config = config;
  }
}
