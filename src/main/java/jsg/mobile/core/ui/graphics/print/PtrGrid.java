/*
 * Character-based table built as a PtrRaster. The constructor splits the available width into
 * column widths, addEntry wraps each value into a raster sized to the columns it spans and grows
 * row heights, and build recomputes the height, places the entries and turns the leftover border
 * cells into box-drawing glyphs chosen from their neighbours. draw always rebuilds, so entries
 * added later still show.
 */
package jsg.mobile.core.ui.graphics.print;

import java.util.ArrayList;
import java.util.List;

public class PtrGrid extends PtrRaster
{
	/* Members */
	protected int int_MaxWidth;

	protected int int_Columns;

	protected boolean bln_HasBorders;

	protected List<PtrRaster> list_Entries;
	protected List<Integer> list_RowHeights;

	protected int[] int_Widths;


	/* Constructor(s) */

	public PtrGrid(int... fixedWidths)
	{
		this(true, fixedWidths);
	}

	public PtrGrid(boolean hasBorders, int... fixedWidths)
	{
		this(Ptr.COLUMNS, hasBorders, fixedWidths);
	}

	public PtrGrid(int maxWidth, boolean hasBorders, int... fixedWidths)
	{
		super(maxWidth, 1);

		list_Entries = new ArrayList<>();
		list_RowHeights = new ArrayList<>();

		int_MaxWidth = maxWidth;
		bln_HasBorders = hasBorders;

		int_Columns = fixedWidths.length;
		int_Widths = new int[fixedWidths.length];

		// One separator between each pair of columns and two outer border columns are reserved
		// first, e.g. 100 columns wide with widths {10,0,0,0} gives 100 - 3 - 2 = 95, minus the
		// fixed 10, which leaves 85.
		int availableWidth = maxWidth - (int_Columns - 1) - 2;
		int unassignedColumns = 0;

		// Widest fixed column and its width
		int maxColumn = 0;
		int maxColumnWidth = 0;

		for (int i = 0; i < int_Columns; i++)
		{
			int width = fixedWidths[i];

			if (width > 0)
			{
				availableWidth -= width;

				if (maxColumnWidth < width)
				{
					maxColumn = i;
					maxColumnWidth = width;
				}
			}

			else
			{
				unassignedColumns++;
			}
		}

		int autoWidth = 1;

		if (unassignedColumns > 0)
		{
			// Integer share for each auto column: 85 over 3 auto columns gives 28.
			autoWidth = (availableWidth - (availableWidth % unassignedColumns)) / unassignedColumns;
		}

		for (int i = 0; i < int_Columns; i++)
		{
			int width = fixedWidths[i];

			if (width <= 0)
			{
				int_Widths[i] = autoWidth;
			} else
			{
				int_Widths[i] = width;
			}
		}

		if (unassignedColumns > 0)
		{
			// The remainder goes to the widest fixed column, or to column 0 when none is fixed: 85
			// % 3 = 1 turns the 10-wide column into 11.
			int_Widths[maxColumn] += availableWidth % unassignedColumns;
		}
	}

	/* Getter / Setter */

	public int getColumnWidth(int column)
	{
		return int_Widths[column];
	}

	/* Builder */

	public PtrGrid addEntry(int row, int column, Object value)
	{
		return addEntry(row, column, 1, value);
	}

	/**
	 * Entries are stored row-major with null padding, and each new row starts 1 line high. A span
	 * wider than the remaining columns throws ArrayIndexOutOfBoundsException.
	 */
	public PtrGrid addEntry(int row, int column, int width, Object value)
	{
		int index = (row * int_Columns) + column;
		while (list_Entries.size() <= index)
		{
			list_Entries.add(null);
		}

		while (list_RowHeights.size() <= row)
		{
			list_RowHeights.add(1);
			int_Height += 1;				// Empty Row added
		}

		int innerWidth = 0;
		for (int i = 0; i < width; i++)
		{
			innerWidth += int_Widths[column + i];
		}
		// A spanned entry also takes over the separators between its columns, e.g. two 28-wide
		// columns give 28 + 28 + 1 = 57.
		innerWidth += width - 1;

		PtrRaster pr_Entry = new PtrRaster(String.valueOf(value), innerWidth);

		// A row is as tall as its tallest entry.
		if (pr_Entry.getHeight() > list_RowHeights.get(row))
		{
			list_RowHeights.set(row, pr_Entry.getHeight());
		}

		list_Entries.set(index, pr_Entry);

		return this;
	}

	/* Methods */

	@Override
	public PtrRaster build()
	{
		// One top border line plus each row and the line below it, e.g. rows of height 1 and 3
		// give 1 + 2 + 4 = 7.
		int_Height = 1;

		for (int z : list_RowHeights)
		{
			int_Height += z + 1;
		}

		if (bln_HasBorders)
		{
			// With borders every cell starts as X and the entries overwrite their areas, so the X
			// cells left over form the grid lines.
			fill(Ptr.X);
		} else
		{
			clear();
		}

		int y = 1;
		for (int row = 0; row < list_RowHeights.size(); row++)
		{
			int x = 1;

			for (int col = 0; col < int_Columns; col++)
			{
				int index = (row * int_Columns) + col;

				PtrRaster entry = index < list_Entries.size() ? list_Entries.get(index) : null;
				if (entry != null)
				{
					// The column index stands for the separators passed so far. Example: a 40-wide
					// entry spanning columns 0 and 1 sits at x 1, x becomes 41, the null column 1
					// takes x back to 40, and column 2 starts at 2 + 40 = 42 after the separator
					// at 41.
					drawRaster(entry, col + x, row + y, entry.getWidth(), list_RowHeights.get(row));
					x += entry.getWidth();
				} else
				{
					x--;
				}
			}

			y += list_RowHeights.get(row);
		}

		// Neighbours outside the raster raise exceptions that are ignored, so they count as
		// unconnected. Cells already turned into glyphs still count as border parts, and single or
		// no connections fall back to a horizontal bar; the top-left corner, for example, only has
		// east and south and so becomes TL.
		if (bln_HasBorders)
		{
			for (y = 0; y < int_Height; y++)
			{
				for (int x = 0; x < int_Width; x++)
				{
					if (getCharAt(x, y) == Ptr.X)
					{
						int connections = 0;

						try { connections |= Ptr.isBorderPart(getCharAt(x - 1, y)) ? Ptr.WEST : 0; }
						catch (Exception ignored){}
						try { connections |= Ptr.isBorderPart(getCharAt(x + 1, y)) ? Ptr.EAST: 0; }
						catch (Exception ignored){}
						try { connections |= Ptr.isBorderPart(getCharAt(x, y - 1)) ? Ptr.NORTH : 0; }
						catch (Exception ignored){}
						try { connections |= Ptr.isBorderPart(getCharAt(x, y + 1)) ? Ptr.SOUTH: 0; }
						catch (Exception ignored){}

						switch (connections)
						{
							case Ptr.WEST | Ptr.NORTH:	setCharAt(x, y, Ptr.BR);	break;
							case Ptr.NORTH | Ptr.EAST:	setCharAt(x, y, Ptr.BL);	break;
							case Ptr.SOUTH | Ptr.WEST:	setCharAt(x, y, Ptr.TR);	break;
							case Ptr.SOUTH | Ptr.EAST:	setCharAt(x, y, Ptr.TL);	break;

							case Ptr.NORTH | Ptr.WEST | Ptr.EAST:	setCharAt(x, y, Ptr.BC);	break;
							case Ptr.SOUTH | Ptr.WEST | Ptr.EAST:	setCharAt(x, y, Ptr.TC);	break;
							case Ptr.NORTH | Ptr.WEST | Ptr.SOUTH:	setCharAt(x, y, Ptr.MR);	break;
							case Ptr.NORTH | Ptr.EAST | Ptr.SOUTH:	setCharAt(x, y, Ptr.ML);	break;

							case Ptr.EAST | Ptr.WEST:	setCharAt(x, y, Ptr.HB);	break;
							case Ptr.NORTH | Ptr.SOUTH:	setCharAt(x, y, Ptr.VB);	break;

							case Ptr.NORTH | Ptr.EAST | Ptr.WEST | Ptr.SOUTH:	setCharAt(x, y, Ptr.MC);	break;

							default:	setCharAt(x, y, Ptr.HB);	break;
						}
					}
				}
			}
		}

		return super.build();

	}

	@Override
	public String draw()
	{
		build();

		return super.draw();
	}
}
