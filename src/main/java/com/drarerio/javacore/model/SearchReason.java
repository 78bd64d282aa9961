/*
 * Has one constant, for a search run after the map moved.
 */
package com.drarerio.javacore.model;

/**
 * Why a search runs.
 */
public enum SearchReason {
    MAP_MOVED
}
