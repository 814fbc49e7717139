package com.dranotix.voltron;

public final class R {
    private R() {}
}
