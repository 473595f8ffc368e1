/*
 * Row type with no views or settings beyond those of BaseTableViewCell.
 */
package com.alvelia.crypto

class CellEmpty: BaseTableViewCell()
