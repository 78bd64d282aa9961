/*
 * Marker interface with no methods, implemented by each result holder shown.
 */
package com.drarerio.javacore.model;

public interface IResultModel 
{
}
