/*
 * An empty type with no fields or methods.
 */
package com.sohu.sohuipc.model;

public class NewsItem {
}
