/*
 * Stand-in for the vendor's common plug-in: the base of a product's upgrade check.
 */
package com.fenvavio.utils.license.extension;

public abstract class AbstractUpgradeCheck implements IUpgradeCheck {
}
