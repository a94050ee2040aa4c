/*
 * TableLayout filled in code with 10 rows of 4 equally stretched cells numbered 0 to 39. Each cell
 * is a grey FrameLayout holding a white TextView, and the padding lets the grey show through as
 * one-pixel grid lines.
 */
package jsg.mobile.core.ui.graphics.pdf.entries;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import jsg.mobile.core.system.Str;

public class TableTest extends TableLayout
{
	public TableTest(Context context)
	{
		super(context);
		c_Constructor();
	}

	public TableTest(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		c_Constructor();
	}

	protected void c_Constructor()
	{
		setShrinkAllColumns(true);
		setStretchAllColumns(true);

		// Rows (1..10)
		for (int y = 0; y < 10; y++)
		{
			TableRow row = new TableRow(getContext());

			// Fields (1..4)
			for (int x = 0; x < 4; x++)
			{
				FrameLayout cell = new FrameLayout(getContext());

				cell.setBackgroundColor(0xff808080);
				// Left padding only on the first column and bottom padding only on the last row,
				// while top and right are always 1, so neighbouring cells share a single grey line
				// instead of doubling it.
				cell.setPadding((x == 0) ? 1 : 0, (y < 10) ? 1 : 0, 1, (y == 9) ? 1 : 0);

				TextView txt_Main = new TextView(getContext());
				txt_Main.setBackgroundColor(0xffffffff);
				// Row-major number, e.g. row 2, column 3 gives 3 + 2*4 = 11.
				txt_Main.setText(Str.valueOf(x + y*4));
				txt_Main.setTextSize(24);

				cell.addView(txt_Main);

				row.addView(cell);
			}

			addView(row);
		}
	}
}
