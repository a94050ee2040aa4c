/*
 * Holds a fixed-width grid of characters for building text printouts, stored row by row in one
 * list. Cells are filled by direct writes, by word-wrapping a paragraph in the constructor, by box
 * frames and lines, or by copying other grids. Every write outside the grid is dropped and every
 * read outside it yields a space, so drawing clips at the edges. Grids can be stacked with append,
 * cut into row ranges with slice, and turned into a newline-separated string with or without a box
 * border. build only sets a flag, which append and drawRaster set on their source before reading
 * it.
 */
package jsg.mobile.core.ui.graphics.print;

import java.util.ArrayList;
import java.util.List;

import jsg.mobile.core.system.Str;

public class PtrRaster {

	protected boolean bln_RasterBorder = true;
	
	protected boolean bln_IsBuilded = false;
	
	/**
	 * Cell (x, y) is at index width * y + x; after fill the list has width * height entries, and
	 * append grows it.
	 */
	protected List<Character> list_Characters;
	
	protected int int_Width;
	protected int int_Height;

	public PtrRaster(int int_Width, int int_Height){
		this.int_Width = int_Width;
		this.int_Height = int_Height;
		clear();
	}
	
	/**
	 * Word-wraps the text into rows of LineLengthInChars cells; the height becomes the number of
	 * rows produced.
	 */
	public PtrRaster(final String ParagraphText, final int LineLengthInChars) {
		int_Width = LineLengthInChars;
		
		List<String> lines = new ArrayList<>();
		List<String> printlines = new ArrayList<>();
		StringBuilder line = new StringBuilder();
		
		// Carriage returns are dropped first, so both CR LF and LF end a source line; a trailing
		// newline yields one extra empty line.
		for(char c : ParagraphText.replaceAll("\r", "").toCharArray()) {
			if(c == '\n') {
				lines.add(line.toString());
				line = new StringBuilder();
			} else {
				line.append(c);
			}
		}
		lines.add(line.toString());
		
		for(String mline : lines) {
			// A blank or single-space source line still takes one full row of spaces.
			if(mline.isEmpty() || mline.equals(" ")) {
				printlines.add(Str.repeat(LineLengthInChars, " "));
			} else {
				// Tabs become spaces and the line is split on single spaces, so a run of spaces
				// gives empty words.
				String[] m = mline.replaceAll("\\\t", " ").split(" ");
				line = new StringBuilder();
				for(int i = 0; i < m.length; i++) {
					String word = m[i];
					
					// overlong word: print the head now, revisit the same index for the remainder
					if (word.length() > LineLengthInChars) {
						word = word.substring(0, LineLengthInChars);
						m[i] = m[i].substring(LineLengthInChars);
						i--;
					}
					
					if (word.length() == LineLengthInChars) {
						if(line.length() > 0) {
							printlines.add(line.toString());
						}
						printlines.add(word);
						line = new StringBuilder("");
					} else {
						// The word is added only if it fits after a separating space; otherwise
						// the row is emitted unpadded and the word starts a new one. With width
						// 10, "hello" then "world" needs 5 + 1 + 5 = 11, so "hello" goes out alone
						// and "world" starts the next row.
						if (line.length() + (line.length() > 0 ? 1 : 0) + word.length() <= LineLengthInChars) {
							line.append(line.length() > 0 ? " " : "").append(m[i]);
						} else {
							printlines.add(line.toString());
							line = new StringBuilder(word);
						}
					}
					
					// Emits the row early when it is full or when the next word could not fit even
					// without the space; rows emitted here are padded with spaces to the width.
					if(line.length() == LineLengthInChars || (i < m.length - 1 && m[i + 1].length() + line.length() > LineLengthInChars)) {
						printlines.add(Str.toLenght(line, LineLengthInChars, " "));
						line = new StringBuilder();
					}
				}
				if(line.length() > 0) {
					printlines.add(Str.toLenght(line, LineLengthInChars, " "));
				}
			}
		}
		
		// Rows emitted unpadded are shorter than the width, so the copy below fills their missing
		// cells with spaces.
		int_Height = printlines.size();
		
		clear();
		for(int y = 0; y < int_Height; y++) {
			for(int x = 0; x < int_Width; x++) {
				setCharAt(x, y, (printlines.get(y).length() > x ? printlines.get(y).charAt(x) : ' '));
			}
		}
	}
	
	public PtrRaster(final String ParagraphText) {
		this(ParagraphText, 100);
	}
	
	public boolean isBuilded(){
		return bln_IsBuilded;
	}
	
	public int getWidth(){
		return int_Width;
	}
	
	public int getHeight(){
		return int_Height;
	}
	
	public List<Character> getCharacters(){
		return list_Characters;
	}

	public char getCharAt(int x, int y) {
		if(x >= 0 && x < getWidth() && y >= 0 && y < getHeight()){
			try{
				// The catch returns a space when the list is shorter than width * height, which
				// append produces when the pasted grid is narrower than this one.
				return list_Characters.get(int_Width * y + x);
			} catch (Exception ex){
				return ' ';
			}
		} else {
			return ' ';
		}
	}
	
	public void setCharAt(int x, int y, char c){
		if(x > -1 && x < getWidth() && y < getHeight() && y > -1){
			list_Characters.set(int_Width * y + x, c);
		}
	}
	
	/**
	 * Adds the pasted cells after this grid's as one flat sequence, so its rows line up with this
	 * grid's only when both widths are equal.
	 */
	public void append(PtrRaster paste_lines){
		if(!paste_lines.isBuilded())
			paste_lines.build();
		for(char c : paste_lines.getCharacters()){
			list_Characters.add(c);
		}
		int_Height += paste_lines.getHeight();
	}

	public void clear() {
		fill(' ');
	}
	
	/**
	 * Replaces the list instead of overwriting it, so a list taken earlier from getCharacters no
	 * longer belongs to this grid.
	 */
	public void fill(Character char_FillSign) {
		list_Characters = new ArrayList<>();
		for(int i = 0; i < getWidth() * getHeight(); i++)
			list_Characters.add(char_FillSign);
	}

	public void drawRaster(PtrRaster sourceRaster, int int_PasteX, int int_PasteY){
		if(!sourceRaster.isBuilded())
			sourceRaster.build();
		
		drawRaster(sourceRaster, int_PasteX, int_PasteY, sourceRaster.getWidth(), sourceRaster.getHeight());
	}
	
	/**
	 * Copies a region of int_PasteWidth by int_PasteHeight to (int_PasteX, int_PasteY); cells
	 * beyond the source's size are written as spaces, so a region larger than the source blanks
	 * the target around it.
	 */
	public void drawRaster(PtrRaster sourceRaster, int int_PasteX, int int_PasteY, int int_PasteWidth, int int_PasteHeight){
		if(!sourceRaster.isBuilded())
			sourceRaster.build();
		
		for(int pY = 0; pY < int_PasteHeight; pY++){
			for(int pX = 0; pX < int_PasteWidth; pX++){
				setCharAt(pX + int_PasteX, pY + int_PasteY, (pX < sourceRaster.getWidth() && pY < sourceRaster.getHeight() ? sourceRaster.getCharAt(pX, pY) : ' '));
			}
		}
	}
	
	/**
	 * Draws a one-cell frame and writes spaces over its interior, so it erases what was inside. A
	 * height of 1 gives only the top edge; a width of 1 gives a single column using the left-hand
	 * corners.
	 */
	public void drawRect(int int_X, int int_Y, int int_Widht, int int_Height){
		for(int pY = 0; pY < int_Height; pY++){
			for(int pX = 0; pX < int_Widht; pX++){
				int c = 9472; //─
				if(pY == 0){
					if(pX == 0){
						c = 9484; //┌
					} else if (pX == int_Widht - 1){
						c = 9488; //┐
					}
				} else if (pY == int_Height - 1){
					if(pX == 0){
						c = 9492; //└
					} else if (pX == int_Widht - 1){
						c = 9496; //┘
					}
				} else {
					c = 9474; //│
					if(pX != 0 && pX != int_Widht - 1){
						c = ' ';
					}
				}
				setCharAt(pX + int_X, pY + int_Y, (char) c);
			}
		}
	}
	
	public void drawHorizontal(char char_FillSign, int int_X, int int_Y, int int_Width){
		for(int pX = 0; pX < int_Width; pX++){
			setCharAt(int_X + pX, int_Y, char_FillSign);
		}
	}
	
	public void drawVertical(char char_FillSign, int int_X, int int_Y, int int_Height){
		for(int pY = 0; pY < int_Height; pY++){
			setCharAt(int_X, int_Y + pY, char_FillSign);
		}
	}
	
	public PtrRaster build(){
		bln_IsBuilded = true;
		return this;
	}
	
	/**
	 * Copies rows int_StartRow up to but not including int_StopRow into a new grid of the same
	 * width; rows outside this grid come out as spaces. Rows 2 to 5 give a 3-row grid.
	 */
	public PtrRaster slice(int int_StartRow, int int_StopRow){
		PtrRaster pag = new PtrRaster(int_Width, int_StopRow - int_StartRow);
		for(int row = int_StartRow; row < int_StopRow; row++){
			for(int column = 0; column < int_Width; column++){
				pag.setCharAt(column, row - int_StartRow, getCharAt(column, row));
			}
		}
		return pag;
	}
	
	public String draw(){
		return draw(true);
	}
	
	/**
	 * With a border, the loops run one cell past each edge, at -1 and at width or height, and put
	 * the frame in those cells; every row, border rows included, ends with a newline.
	 */
	public String draw(boolean withBorder){
		StringBuilder sb = new StringBuilder();
		for(int y = (withBorder ? -1 : 0); y < getHeight() + (withBorder ? 1 : 0); y++){
			for(int x = (withBorder ? -1 : 0); x < getWidth() + (withBorder ? 1 : 0); x++){
				int c = 9472; //─
				if(y == -1){
					if(x == -1){
						c = 9484; //┌
					} else if (x == getWidth()){
						c = 9488; //┐
					}
					sb.append((char) c);
				} else if (y == getHeight()){
					if(x == -1){
						c = 9492; //└
					} else if (x == getWidth()){
						c = 9496; //┘
					}
					sb.append((char) c);
				} else {
					if(x == -1){
						sb.append('│');
					} else if (x == getWidth()){
						sb.append('│');
					} else {
						sb.append(getCharAt(x, y));
					}
				}
			}
			sb.append("\n");
		}
		return sb.toString();
	}
	
	/**
	 * Prints rows from startRow up to height - endRowOffset, exclusive, without a border; height
	 * 10 with (2, 3) prints rows 2 to 6.
	 */
	public String draw(int startRow, int endRowOffset) {
		StringBuilder sb = new StringBuilder();
		for(int y = startRow; y < getHeight() - endRowOffset; y++){
			for(int x = 0; x < getWidth(); x++){
				sb.append(getCharAt(x, y));
			}
			sb.append("\n");
		}
		return sb.toString();
	}
	
	@Override
	public String toString(){
		return draw();
	}
	
}
