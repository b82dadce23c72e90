package com.prisario.music.activity;

import org.junit.After;
import org.junit.Before;

/** Base of the tests that put song files in the media store: MainActivityTest's set-up and clean-up around each test. */
public abstract class StoredSongsTest {
    protected final MainActivityTest store = new MainActivityTest();

    @Before
    public void setUpStore() throws Exception {
        store.setUp();
    }

    @After
    public void removeSongFiles() {
        store.removeSongFiles();
    }
}
