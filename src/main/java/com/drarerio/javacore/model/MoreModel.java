package com.drarerio.javacore.model;

/**
 * The "more" link of a discover group, to the rest of its cards.
 */
public class MoreModel {
}
