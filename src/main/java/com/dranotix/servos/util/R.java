package com.dranotix.servos.util;

public final class R {
    private R() {}
}
