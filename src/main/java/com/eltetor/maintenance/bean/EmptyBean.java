/*
 * Class with no fields or methods, used as a type with nothing in it.
 */
package com.eltetor.maintenance.bean;

public class EmptyBean {
}
