/*
 * Declares an empty final class with no constants or methods.
 */
package cn.com.beltano.logistics.driver;

public final class Constants{
}
