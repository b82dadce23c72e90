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
    public void removeSongFiles() throws Exception {
        store.settle(); // the syncs and list loads that the test started end first, so that none posts back into the next test's set-up
        store.removeSongFiles();
    }
}
