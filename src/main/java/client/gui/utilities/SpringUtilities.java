/*
 * Arranges a container's children into a compact grid of two columns using SpringLayout springs.
 * Children are taken in add order, row by row, through getConstraintsForCell. Each column takes
 * the width of its widest cell and each row the height of its tallest, with 5-pixel gaps, and the
 * container's right and bottom edges are tied to the totals so it reports a matching preferred
 * size.
 */
package client.gui.utilities;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

public final class SpringUtilities {
    private static SpringLayout.Constraints getConstraintsForCell(int row, int col,
                                                                  Container parent,
                                                                  int cols) {
        SpringLayout layout = (SpringLayout) parent.getLayout();
        // Children are indexed row by row: with 2 columns, row 2 column 1 is child 5; if that
        // child is missing, getComponent throws.
        Component c = parent.getComponent(row * cols + col);
        return layout.getConstraints(c);
    }

    // Lays the components out in a grid of the given number of rows and two columns
    public static void makeCompactGrid(Container parent, int rows) {
        SpringLayout layout;
        try {
            // A parent with another layout manager is reported and left unchanged instead of
            // failing.
            layout = (SpringLayout) parent.getLayout();
        } catch (ClassCastException exc) {
            System.err.println("The first argument to makeCompactGrid must use SpringLayout.");
            return;
        }

        Spring x = Spring.constant(5);
        // For example, column widths 60 and 120 give x positions 5 and 70, and x ends at 195 after
        // the trailing gap.
        for (int c = 0; c < 2; c++) {
            Spring width = Spring.constant(0);
            for (int r = 0; r < rows; r++) {
                width = Spring.max(width,
                        getConstraintsForCell(r, c, parent, 2).
                                getWidth());
            }
            for (int r = 0; r < rows; r++) {
                SpringLayout.Constraints constraints =
                        getConstraintsForCell(r, c, parent, 2);
                constraints.setX(x);
                constraints.setWidth(width);
            }
            x = Spring.sum(x, Spring.sum(width, Spring.constant(5)));
        }

        // Heights follow the same pattern, each row placed below the previous one plus a 5-pixel
        // gap.
        Spring y = Spring.constant(5);
        for (int r = 0; r < rows; r++) {
            Spring height = Spring.constant(0);
            for (int c = 0; c < 2; c++) {
                height = Spring.max(height,
                        getConstraintsForCell(r, c, parent, 2).
                                getHeight());
            }
            for (int c = 0; c < 2; c++) {
                SpringLayout.Constraints constraints =
                        getConstraintsForCell(r, c, parent, 2);
                constraints.setY(y);
                constraints.setHeight(height);
            }
            y = Spring.sum(y, Spring.sum(height, Spring.constant(5)));
        }

        // Tying the parent's east and south edges to the final x and y makes its preferred size
        // cover the whole grid plus the outer gaps.
        SpringLayout.Constraints pCons = layout.getConstraints(parent);
        pCons.setConstraint(SpringLayout.SOUTH, y);
        pCons.setConstraint(SpringLayout.EAST, x);
    }

}
