/*
 * Lays out weighted items as a treemap. buildRecusive turns a rectangle and a list of item values
 * into one rectangle per item, appending them depth-first to a shared output list in item order.
 * Lists of up to three items are placed directly. Longer lists go through smartSplitList, which
 * calls evenSplitList twice to form three groups, places the three group totals with no margin,
 * and then recurses into each group. rectWithMargin insets every leaf rectangle.
 */
package com.alvelia.crypto

/**
 * VisualItemUtil
 *
 * generate smart array split tree
 *
 * +--------+--------+--------+
 * |    E   |        |        |
 * +---+----+ BCD    |        |
 * |   |    |        |        |
 * |   |    |        |   A    |
 * |   |    |        |        |
 * | D |    +--------+        |
 * |   | C  |        |        |
 * +---+----+   B    |        |
 * |   |    |        |        |
 * +---+----+---+----+--------+
 *

 */
class VisualItemUtil {
    companion object {

        /**
         * Cuts the list where the running sum first passes 66% of the total, clamped so the first
         * part keeps 1 to count-2 items and the second part always keeps at least 2. Example:
         * values 5,3,1,1 have a total of 10 and a threshold of 6.6; the running sum 5 stays under,
         * 8 passes, so the result is [5] and [3,1,1]. A list of one item or none gives an empty
         * result, and two items give one list each.
         */
        fun evenSplitList(list: List<KeyDoubleItem>): List<List<KeyDoubleItem>> {
            if (list.count() <= 1) {
                return arrayListOf()
            } else if (list.count() == 2) {
                return arrayListOf(arrayListOf(list[0]), arrayListOf(list[1]))
            }
            val totalValue = sumValue(list) * 0.66
            var tempValue = 0.0
            var spitIndex = 0
            for (item in list) {
                tempValue += item.value
                if (tempValue > totalValue) {
                    break
                }
                spitIndex += 1
            }
            // When the first item alone passes the threshold the loop leaves 0, and forcing 1
            // keeps the first part non-empty.
            if (spitIndex == 0) {
                spitIndex = 1
            }

            // Keeps at least two items in the second part, which smartSplitList splits again.
            if (spitIndex >= list.count() - 1) {
                spitIndex = list.count() - 2
            }
            // subList returns views backed by the input list, not copies.
            return arrayListOf(list.subList(0, spitIndex), list.subList(spitIndex, list.count()))
        }
        // return root, leaf1, leaf2 RectListItem
        fun smartSplitList(
            rect: CGRect,
            margin: Double,
            list: List<KeyDoubleItem>
        ): List<RectListItem> {
            val rectListItemList: ArrayList<RectListItem> = arrayListOf()

            val splitArray1 = evenSplitList(list)
            val splitArray1_0 = splitArray1[0]
            val splitArray1_1 = splitArray1[1]
            // splitArray1_1 has at least two items, so this split always gives two non-empty
            // groups. Each of the three groups is smaller than the input, which lets the recursion
            // in buildRecusive end.
            val splitArray1_1_Split = evenSplitList(splitArray1_1)
            val splitArray2_0 = splitArray1_1_Split[0]
            val splitArray2_1 = splitArray1_1_Split[1]
            // One summary item per group, holding that group's total, so the three groups can be
            // placed by the three-item branch of buildRecusive.
            val allOfThree = arrayListOf(
                KeyDoubleItem.create(sumValue(splitArray1_0)),
                KeyDoubleItem.create(sumValue(splitArray2_0)),
                KeyDoubleItem.create(sumValue(splitArray2_1))
            )

            val allNewRectList: ArrayList<CGRect> = arrayListOf()
            // buildRecusive appends rectangles in item order, so indices 0 to 2 below match the
            // three groups.
            buildRecusive(rect, margin, allOfThree, allNewRectList)
            val newRectListOfThree = allNewRectList
            rectListItemList.add(RectListItem.create(newRectListOfThree[0], splitArray1_0))
            rectListItemList.add(RectListItem.create(newRectListOfThree[1], splitArray2_0))
            rectListItemList.add(RectListItem.create(newRectListOfThree[2], splitArray2_1))
            return rectListItemList
        }

        /**
         * An empty list gives 0.0.
         */
        fun sumValue(list: List<KeyDoubleItem>): Double {
            var tempValue = 0.0
            list.forEach { item ->
                tempValue += item.value
            }
            return tempValue
        }
        /**
         * Turns each value into its share of the list total and picks a layout by item count.
         * Results are appended to allNewRectList rather than returned, and an empty list appends
         * nothing. A zero total makes every share NaN under Double division, which rectWithMargin
         * then screens.
         */
        fun buildRecusive(
            rect: CGRect,
            margin: Double,
            list: List<KeyDoubleItem>,
            allNewRectList: MutableList<CGRect>
        ) {
            val total = sumValue(list)
            val percentageList = arrayListOf<Double>()
            list.forEach {
                percentageList.add(it.value / total)
            }

            val width = rect.size.width
            val height = rect.size.height
            val x = rect.origin.x;
            val y = rect.origin.y;

            when {
                percentageList.count() > 3 -> {
                    // Groups are placed with zero margin so that the inset is applied only once,
                    // on the leaf rectangles from the recursive calls.
                    val allNewRectListItemOfList = smartSplitList(rect, (0.0), list)
                    allNewRectListItemOfList.forEach { rectListItem ->
                        buildRecusive(rectListItem.rect, margin, rectListItem.list, allNewRectList)
                    }
                }
                percentageList.count() == 1 -> {
                    allNewRectList.add(rectWithMargin(x, y, width, height, margin))
                }
                percentageList.count() == 2 -> {
                    val percentageA = percentageList[0]
                    val percentageB = percentageList[1]

                    // Splits along the longer side, and a square goes to the stacked branch.
                    // Example: width 100 with shares 0.6 and 0.4 gives widths 60 and 40 at x and
                    // x+60.
                    if (width > height) {
                        val x1 = x
                        val x2 = x1 + width * percentageA
                        val width1 = width * percentageA
                        val width2 = width * percentageB
                        allNewRectList.add(rectWithMargin(x1, y, width1, height, margin))
                        allNewRectList.add(rectWithMargin(x2, y, width2, height, margin))
                    } else {
                        val y1 = y
                        val y2 = y1 + height * percentageA
                        val height1 = height * percentageA
                        val height2 = height * percentageB
                        allNewRectList.add(rectWithMargin(x, y1, width, height1, margin))
                        allNewRectList.add(rectWithMargin(x, y2, width, height2, margin))
                    }
                }
                // The first item takes its share of the longer side at full depth. The rest of the
                // rectangle is shared by B and C in the ratio B:C along the other axis.
                percentageList.count() == 3 -> {
                    val percentageA = percentageList[0]
                    val percentageB = percentageList[1]
                    val percentageC = percentageList[2]
                    val divider = (percentageB + percentageC)

                    // Example: a 100x50 rectangle with values 50,30,20 gives A as 50x50 on the
                    // left, B as 50x30 at the top right and C as 50x20 below B.
                    if (width > height) {
                        val x1 = x
                        val x2 = x1 + width * percentageA
                        val y1 = y
                        val width1 = width * percentageA
                        val width2 = width * (1 - percentageA)
                        val height1 = height
                        val height2 = height * percentageB / divider
                        val y2 = y1 + height2
                        val height3 = percentageC * height / divider

                        allNewRectList.add(
                            rectWithMargin(
                                x1,
                                y1,
                                width1,
                                height1,
                                margin
                            )
                        )
                        allNewRectList.add(
                            rectWithMargin(
                                x2,
                                y1,
                                width2,
                                height2,
                                margin
                            )
                        )
                        allNewRectList.add(
                            rectWithMargin(
                                x2,
                                y2,
                                width2,
                                height3,
                                margin
                            )
                        )
                    } else {
                        // This mirrors the wide case: A is a full-width top band, and B and C
                        // share the band below it side by side.
                        val x1 = x
                        val y1 = y
                        val y2 = y1 + height * percentageA
                        val width1 = width
                        val height1 = height * percentageA
                        val width2 = width * percentageB / divider
                        val x2 = x1 + width2
                        val width3 = percentageC * width / divider
                        val height2 = height * (1 - percentageA)
                        allNewRectList.add(
                            rectWithMargin(
                                x1,
                                y1,
                                width1,
                                height1,
                                margin
                            )
                        )
                        allNewRectList.add(
                            rectWithMargin(
                                x1,
                                y2,
                                width2,
                                height2,
                                margin
                            )
                        )
                        allNewRectList.add(
                            rectWithMargin(
                                x2,
                                y2,
                                width3,
                                height2,
                                margin
                            )
                        )
                    }
                }
            }
        }


        /**
         * Moves the origin in by margin and shrinks each size by margin, so the right and bottom
         * edges stay where they were and neighbouring rectangles end up margin apart. A side no
         * larger than margin is replaced by margin+0.001, which leaves 0.001; for example, width 2
         * with margin 3 becomes 0.001.
         */
        fun rectWithMargin(originX: Double, originY: Double, width: Double, height: Double, margin: Double): CGRect {
            var newRect = CGRectMake(
                    originX + margin,
                    originY + margin,
                    (if ((width - margin) <= 0) margin + 0.001 else width) - margin,
                    (if ((height - margin) <= 0) margin + 0.001 else height) - margin
            )
            // A rectangle that fails isValidRect, or that has any coordinate or size failing
            // Util.isValidFloat, is replaced by CGRectZero.
            if (!newRect.isValidRect()) {
                newRect = CGRectZero
            }
            if (!Util.isValidFloat(newRect.origin.x) ||
                    !Util.isValidFloat(newRect.origin.y) ||
                    !Util.isValidFloat(newRect.size.width) ||
                    !Util.isValidFloat(newRect.size.height)) {
                newRect = CGRectZero
            }
            return newRect
        }
    }
}
