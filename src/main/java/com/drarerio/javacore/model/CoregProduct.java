package com.drarerio.javacore.model;

/**
 * A product that an API call returns (metadata, lead forms, profiles, boards).
 */
public interface CoregProduct extends IResultModel {
}
