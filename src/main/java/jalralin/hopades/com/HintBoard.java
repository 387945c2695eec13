/*
 * Keeps one shared board state in static fields, filled in by the setters, and uses it to compare
 * a guessed row with a reference row in four ways: the smallest and largest position offset
 * between equal symbols, and the count of adjacent symbol pairs in the same or reversed order.
 * When the reference is the very secret list, the same methods also add hint icons and one-time
 * labels to a RelativeLayout, placed from cellSize, boardWidth, pegCount and history size.
 * validateGuess runs the four comparisons against every marked history row, and revealHiddenCells
 * and toggleCellIcons rewrite cell views in place. The setters must run before any hint method,
 * since every method reads these fields.
 */
package jalralin.hopades.com;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

/**
 * Every member is static, so all callers in the process share and overwrite a single board state.
 */
final class HintBoard
{

    /**
     * Indexed by totalShift - fix, or by 43 when that is negative, so it must hold at least 44
     * entries.
     */
    private static ArrayList<Integer>             cellTags;
    /**
     * Row 0 holds the min-offset icons and row 1 the max-offset icons, each indexed by an offset
     * from 0 to pegCount - 1.
     */
    private static ArrayList<ArrayList<Integer>>  iconTable;
    /**
     * Index 3 is the image swapped with the secret in toggleCellIcons, 4 and 5 are the pair icons,
     * and index 6 is compared against and overwritten by revealHiddenCells.
     */
    private static ArrayList<Integer>             symbols;
    /**
     * Either set directly or rebuilt by maxOffsetHint as the sum of all offsets against the
     * secret; revealHiddenCells subtracts fix from it.
     */
    private static int                            totalShift;
    private static int                            boardWidth;
    private static int                            pegCount;
    /**
     * Each row holds pegCount symbols, then the four stored hint results at pegCount..pegCount+3,
     * then a marker at pegCount+4 that validateGuess checks for 1; its size also sets the vertical
     * position of new views.
     */
    private static ArrayList<ArrayList<Integer>>  history;
    private static byte                           mode;
    private static ArrayList<Integer>             secret;
    private static int                            cellSize;
    private static int                            visibility;
    // bits 0-3 select the active hints, bits 4-7 mark labels already drawn
    private static byte                           hintFlags;
    /**
     * Number of set bits among the low four of hintFlags; revealHiddenCells uses it to skip that
     * many children.
     */
    private static int                            flagCount;

    /**
     * Applied to every icon and label this class adds.
     */
    private static float alpha=1;

    public static void setDisplaySize(Point displaySize) {
    }

    public static void setCellSize(int mCellSize) {
        cellSize = mCellSize;
    }

    public static void setVisibility(int visibility) {
        HintBoard.visibility = visibility;
    }

    public static void setCellTags(ArrayList<Integer> cellTags) {
        HintBoard.cellTags = cellTags;
    }

    public static void setSymbols(ArrayList<Integer> symbols) {
        HintBoard.symbols = symbols;
    }

    /**
     * Counts the active hints. For example 5 (bits 0 and 2) gives 2. A value with any of bits 4-7
     * set matches no case and leaves flagCount at its previous value.
     */
    public static void setHintFlags(byte hintFlags) {
        HintBoard.hintFlags = hintFlags;
        switch (HintBoard.hintFlags)
        {
            case 1:
            case 2:
            case 4:
            case 8:flagCount = 1;   break;
            case 3:
            case 5:
            case 6:
            case 9:
            case 10:
            case 12: flagCount = 2; break;
            case 7:
            case 11:
            case 13:
            case 14: flagCount = 3; break;
            case 15: flagCount = 4; break;
        }
    }

    public static void setBoardWidth(int boardWidth) {
        HintBoard.boardWidth = boardWidth;
    }

    public static void setPegCount(int pegCount) {
        HintBoard.pegCount = pegCount;
    }

    public static void setHistory(ArrayList<ArrayList<Integer>> history) {
        HintBoard.history = history;
    }


    public static void setMode(byte gameMode) {
        mode = gameMode;
    }

    public static void setSecret(ArrayList<Integer> secret) {
        HintBoard.secret = secret;
    }

    public static void setIconTable(ArrayList<ArrayList<Integer>> iconTable) {
        HintBoard.iconTable = iconTable;
    }


    /**
     * Built fresh for each added view and cleared once the view is attached.
     */
    private static RelativeLayout.LayoutParams          pendingParams;
    /**
     * Smallest offset from the latest minOffsetHint call, or Integer.MAX_VALUE if that call found
     * no match; drawMaxOffsetIcon reads it.
     */
    private static int                                     minShift =-1;

    public  static void setTotalShift(int shift)
    {
        totalShift=shift;
    }

    public static int getCellSize() {
        return cellSize;
    }

    /**
     * Sets bit 4 so the label is not drawn again until reversedPairHint clears the bit. With
     * boardWidth 1000, pegCount 4, cellSize 100 and two history rows, the left margin is 500 - 250
     * + 1 - 100 = 151, one cell left of the first icon at 251, and the top margin is 500 + 100 + 1
     * + 100 = 701.
     */
    private static void drawMiniLabel(Context context,RelativeLayout board) {
        hintFlags |= 1<<4;
        TextView label = new TextView(context);
        label.setText(R.string.text_dis);
        label.setBackgroundColor(context.getResources().getColor(R.color.miniColor));
        label.setTextColor(context.getResources().getColor(R.color.black));
        label.setGravity(Gravity.CENTER);
        label.setTypeface(null, Typeface.BOLD);
        pendingParams = new RelativeLayout.LayoutParams(cellSize, cellSize / 2);
        pendingParams.leftMargin = boardWidth / 2
                - (pegCount + 1) * cellSize / 2
                + 1 - cellSize;
        pendingParams.topMargin  = (history.size() + 3) * cellSize + (history.size() - 1) * cellSize + 1+cellSize;
        board.addView(label,pendingParams);
        pendingParams = null;
        label.setAlpha(alpha);
        label.setVisibility(visibility);

    }

    /**
     * Same row as the min label, but the left margin adds pegCount cells, so with the numbers
     * above it lands at 651, just right of the last icon column.
     */
    private static void drawMaxiLabel(Context context,RelativeLayout board) {
        hintFlags |= 1<<5;
        TextView label = new TextView(context);
        label.setText(R.string.text_dis);
        label.setBackgroundColor(context.getResources().getColor(R.color.maxiColor));
        label.setTextColor(context.getResources().getColor(R.color.black));
        label.setGravity(Gravity.CENTER);
        label.setTypeface(null, Typeface.BOLD);
        pendingParams = new RelativeLayout.LayoutParams(cellSize, cellSize / 2);
        pendingParams.leftMargin = boardWidth / 2
                - (pegCount + 1) * cellSize / 2
                + 1 + pegCount * cellSize;
        pendingParams.topMargin  = (history.size() + 3) * cellSize + (history.size() - 1) * cellSize + 1+cellSize;
        board.addView(label,pendingParams);
        pendingParams = null;
        label.setAlpha(alpha);
        label.setVisibility(visibility);

    }

    /**
     * Left-side label in the lower half of the hint row, cellSize / 2 below the min label.
     */
    private static void drawPairLabel(Context context,RelativeLayout board) {
        hintFlags |= 1<<6;
        TextView label = new TextView(context);
        label.setText(R.string.text_pair);
        label.setBackgroundColor(context.getResources().getColor(R.color.pairColor));
        label.setTextColor(context.getResources().getColor(R.color.black));
        label.setGravity(Gravity.CENTER);
        label.setTypeface(null, Typeface.BOLD);
        pendingParams = new RelativeLayout.LayoutParams(cellSize, cellSize / 2);
        pendingParams.leftMargin = boardWidth / 2
                - (pegCount + 1) * cellSize / 2
               + 1 - cellSize;
        pendingParams.topMargin  = (history.size() + 3) * cellSize + (history.size() - 1) * cellSize + cellSize / 2 + 1 + cellSize;
        board.addView(label,pendingParams);
        pendingParams = null;
        label.setAlpha(alpha);
        label.setVisibility(visibility);

    }

    /**
     * Right-side counterpart of the pair label, with the same text and its own background color.
     */
    private static void drawRiapLabel(Context context,RelativeLayout board) {
        hintFlags |= 1<<7;
        TextView label = new TextView(context);
        label.setText(R.string.text_pair);
        label.setBackgroundColor(context.getResources().getColor(R.color.riapColor));
        label.setTextColor(context.getResources().getColor(R.color.black));
        label.setGravity(Gravity.CENTER);
        label.setTypeface(null, Typeface.BOLD);
        pendingParams = new RelativeLayout.LayoutParams(cellSize, cellSize / 2);
        pendingParams.leftMargin = boardWidth / 2
                - (pegCount + 1) * cellSize / 2
                + 1 + pegCount * cellSize;
        pendingParams.topMargin  = (history.size() + 3) * cellSize + (history.size() - 1) * cellSize + cellSize / 2 + 1 + cellSize;
        board.addView(label,pendingParams);
        pendingParams = null;
        label.setAlpha(alpha);
        label.setVisibility(visibility);
    }

    /**
     * Children 2 to pegCount + 1 are treated as the row cells. A cell showing symbols[3] gets the
     * secret symbol at its position, and any other cell is reset to symbols[3], so two calls in a
     * row restore the first state.
     */
    public static void toggleCellIcons(RelativeLayout board) {
        ImageView field;
        for (int i=0;i<pegCount;i++){
            field=(ImageView)board.getChildAt(i+2);
            if(field.getTag().equals(symbols.get(3)))
            {
                field.setImageResource(secret.get(i));
                field.setTag(secret.get(i));
            }
        else
            {
                field.setImageResource(symbols.get(3));
                field.setTag(symbols.get(3));
            }
        }
    }

    /**
     * Checks only the first pegCount entries of the history row, so its stored hint values are
     * ignored.
     */
    public static boolean matchesRow(ArrayList<Integer> guess, int row) {
        for(int i=0; i < pegCount;i++)
        {
            if(history.get(row).get(i).equals(guess.get(i)))continue;
            else return false;
        }
        return true;
    }



    /**
     * Takes the largest |j - i| over every pair of equal symbols, or 0 when none match. For A =
     * [1,2,3,4] and B = [3,1,2,4] the offsets are 1, 1, 2 and 0, so it returns 2.
     */
    public static int maxOffsetHint(ArrayList<Integer> Arow,ArrayList<Integer> Brow,Context context,RelativeLayout board)
    {
        // Reset on every call, whatever the reference row.
        totalShift=0;
        int max=0;

        for(int i=0;i<pegCount;i++)
        {
            for(int j=0;j<pegCount;j++)
            {
                if (Arow.get(i).equals(Brow.get(j))){

                    if (Math.abs(j-i)>max) max=Math.abs(j-i);

                }
            }
        }
        // Compares references, not contents, so only the secret list itself triggers the total and
        // the drawing; an equal history row does not.
        if(Brow==secret){
            for(int i=0;i<pegCount;i++)
            {
                for(int j=0;j<pegCount;j++)
                {
                    // With the example above this sums 1 + 1 + 2 + 0 = 4, which is then passed to
                    // both game classes.
                    if (Arow.get(i).equals(Brow.get(j))) totalShift +=Math.abs(j-i);
                }
            }
            JalralinGame.setTotalShift(totalShift);
            JalralinDemos.setTotalShift(totalShift);
            for(int i=0;i<pegCount;i++)
            {
                for(int j=0;j<pegCount;j++)
                {
                    // Draws an icon at every guess position whose offset reaches the maximum, so
                    // ties give several icons.
                    if(Arow.get(i).equals(Brow.get(j)))if(Math.abs(j-i)==max) drawMaxOffsetIcon(i,max,context,board);
                }
            }
        }

        // The label appears once per round, only for the secret and only while the max hint is
        // active.
        if(!((hintFlags>>5&1)==1)&&((hintFlags>>1&1)==1)&&(Brow==secret)) drawMaxiLabel(context,board);
        return max;
    }

    /**
     * The parameter secret shadows the field, so the field is reached as HintBoard.secret.
     */
    public static int minOffsetHint(ArrayList<Integer> row,ArrayList<Integer> secret,Context context,RelativeLayout board)
    {
        // Starts at Integer.MAX_VALUE, which is also what the method returns if no symbols match.
        minShift = Integer.MAX_VALUE;
        for(int i=0;i<pegCount;i++)
        {
            for(int j=0;j<pegCount;j++)
            {
                if (row.get(i).equals(secret.get(j))){
                    if (Math.abs(j-i)<minShift) minShift =Math.abs(j-i);
                }
            }
        }
        if(secret==HintBoard.secret)
        {
            for(int i=0;i<pegCount;i++)
            {
                for(int j=0;j<pegCount;j++)
                {
                    if (row.get(i).equals(secret.get(j))){
                        // Must run before maxOffsetHint in a round, because drawMaxOffsetIcon
                        // compares against the minShift stored here.
                        if (Math.abs(j-i)==minShift) drawMinOffsetIcon(i, minShift, context, board);
                    }
                }
            }

        }
        if(!((hintFlags>>4&1)==1)&&(hintFlags&1)==1&&(secret==HintBoard.secret))
            drawMiniLabel(context,board);
        return minShift;
    }

    /**
     * Counts each pair (i, j) where A[i], A[i+1] equals B[j], B[j+1]. For A = [1,2,3,4] and B =
     * [3,1,2,4], only the pair (1,2) matches, so it returns 1. Repeated symbols can make one guess
     * pair count more than once.
     */
    public static int adjacentPairHint(ArrayList<Integer> Arow,ArrayList<Integer> Brow,Context context,RelativeLayout board)
    {
        int count=0;
        for(int i=0;i<pegCount-1;i++)
        {
            for(int j=0;j<pegCount-1;j++)
            {
                if( (Arow.get(i).equals(Brow.get(j))) && (Arow.get(i+1).equals(Brow.get(j+1))) )
                {
                    count++;
                    if(Brow==secret) drawAdjacentIcon(i,context,board);
                }
            }
        }
        if(!((hintFlags>>6&1)==1) && ((hintFlags>>2&1)==1)&&(Brow==secret))
            drawPairLabel(context,board);
        return count;
    }

    /**
     * Counts guess pairs A[i-1], A[i] that appear reversed as B[j], B[j+1]. With the example rows
     * the reversed guess pairs (2,1), (3,2) and (4,3) are all absent from B, so it returns 0.
     */
    public static int reversedPairHint( ArrayList<Integer> Arow,ArrayList<Integer> Brow,Context context,RelativeLayout board)
    {
        int count=0;
        for(int i=1;i<pegCount;i++)
        {

            for(int j=0;j<pegCount-1;j++)
            {
                if( (Arow.get(i).equals(Brow.get(j))&&(Arow.get(i-1).equals(Brow.get(j+1))) ))
                {
                    count++;
                    if(Brow==secret) drawReversedIcon(i-1,context,board);
                }
            }
        }
        if(!((hintFlags>>7&1)==1) && ((hintFlags>>3&1)==1) && (Brow==secret)) drawRiapLabel(context,board);
        // Clears the four label-drawn bits, so this must be the last of the four hints in a round,
        // or the labels would be drawn again within that round.
        for(int i=4;i<8;i++)  hintFlags&=~(1<<i);

        return count;
    }

    /**
     * Draws nothing unless bit 0 is set. The icon sits in the upper half of the hint row, under
     * guess column index.
     */
    private static void drawMinOffsetIcon(int index, int value, Context context, RelativeLayout board)
    {
        if(!((hintFlags &1)==1)) return;

        ImageView pendingIcon = new ImageView(context);
        pendingIcon.setImageResource(iconTable.get(0).get(value));
        pendingParams = new RelativeLayout.LayoutParams(cellSize, cellSize / 2);
        pendingParams.leftMargin = boardWidth / 2
                - (pegCount + 1) * cellSize / 2
                + 1 + index * cellSize;
        pendingParams.topMargin  = (history.size() + 3) * cellSize + (history.size() - 1) * cellSize + 1 + cellSize;
        board.addView(pendingIcon, pendingParams);
        pendingParams = null;
        pendingIcon.setAlpha(alpha);
        pendingIcon.setVisibility(visibility);
    }

    /**
     * Draws nothing unless bit 1 is set; it uses the same slot as the min icon.
     */
    private static void drawMaxOffsetIcon(int index, int value, Context context, RelativeLayout board)
    {
        if(!((hintFlags>>1&1)==1)) return;
        ImageView pendingIcon = new ImageView(context);
        pendingIcon.setImageResource(iconTable.get(1).get(value));
        pendingParams = new RelativeLayout.LayoutParams(cellSize, cellSize / 2);
        pendingParams.leftMargin = boardWidth / 2
                - (pegCount + 1) * cellSize / 2
                + 1 + index * cellSize;
        pendingParams.topMargin  = (history.size() + 3) * cellSize + (history.size() - 1) * cellSize + 1 + cellSize;
        board.addView(pendingIcon, pendingParams);
        pendingParams = null;
        pendingIcon.setAlpha(alpha);
        pendingIcon.setVisibility(visibility);
              // When the min hint is active and the offsets are equal, the max icon is made fully
              // transparent, so only the min icon shows in the shared slot.
              if(((hintFlags&1)==1)) if(value==minShift)pendingIcon.setAlpha(0);
    }

    /**
     * The extra cellSize / 2 in the left margin centres the icon between columns index and index +
     * 1, in the lower half of the row.
     */
    private static void drawAdjacentIcon(int index,Context context,RelativeLayout board)
    {

        if(!((hintFlags>>2&1)==1)) return;
        ImageView pendingIcon = new ImageView(context);
        pendingIcon.setImageResource(symbols.get(4));
        pendingParams = new RelativeLayout.LayoutParams(cellSize, cellSize / 2);
        pendingParams.leftMargin = boardWidth / 2
                - (pegCount + 1) * cellSize / 2
                + cellSize/2+1+index*cellSize;
        pendingParams.topMargin  = (history.size() + 3) * cellSize + (history.size() - 1) * cellSize + cellSize/ 2 + 1 + cellSize;
        board.addView(pendingIcon, pendingParams);
        pendingParams = null;
        pendingIcon.setAlpha(alpha);
        pendingIcon.setVisibility(visibility);
    }

    /**
     * Uses the same slot as the adjacent icon; the caller passes i - 1, so the icon sits between
     * the two cells of the reversed pair.
     */
    private static void drawReversedIcon(int index,Context context,RelativeLayout board)
    {
        if(!((hintFlags >>3&1)==1)) return;
        ImageView pendingIcon = new ImageView(context);
        pendingIcon.setImageResource(symbols.get(5));
        pendingParams = new RelativeLayout.LayoutParams(cellSize, cellSize / 2);
        pendingParams.leftMargin = boardWidth / 2
                - (pegCount + 1) * cellSize / 2
                + cellSize/2+1+index*cellSize;
        pendingParams.topMargin  = (history.size() + 3) * cellSize + (history.size() - 1) * cellSize + cellSize/ 2 + 1 + cellSize;
        board.addView(pendingIcon, pendingParams);
        pendingParams = null;
        pendingIcon.setAlpha(alpha);
        pendingIcon.setVisibility(visibility);
    }

    /**
     * Only rows whose marker is 1 are checked. Each hint is recomputed and compared with the
     * stored value, but a mismatch rejects the guess only if that hint's flag is active. These
     * rows are never the secret list, so nothing is drawn. An empty history accepts the guess.
     */
    public static boolean validateGuess(ArrayList<Integer> newRow,Context context,RelativeLayout board)
    {
       for(int row=0;row<history.size();row++)
       if(history.get(row).get(pegCount+4)==1)
       {
        if(!(minOffsetHint(newRow, history.get(row),context,board)==history.get(row).get(pegCount+0)))
        if((hintFlags&1)==1) return false;

        if(!(maxOffsetHint(newRow, history.get(row),context,board)==history.get(row).get(pegCount+1)))
        if((hintFlags>>1&1)==1) return false;

        if(!(adjacentPairHint(newRow, history.get(row),context,board)==history.get(row).get(pegCount+2)))
        if((hintFlags>>2&1)==1) return false;

        if(!(reversedPairHint(newRow, history.get(row),context,board)==history.get(row).get(pegCount+3)))
        if((hintFlags>>3&1)==1) return false;


       }

        return true;
    }


    /**
     * Reads the row cells from counts taken back from the end of the board's child list, so it
     * relies on that exact child order and on flagCount matching the labels added.
     */
    public static int  revealHiddenCells(Context context,RelativeLayout board)
    {
        // Sum of |j - i| for each pair of equal tags between the two rows of cells.
        int fix=0;
        ImageView top_cell,bottom_cell;
        for (int i = 0; i < pegCount; i++) {
            for (int j = 0; j < pegCount; j++) {
                top_cell = (ImageView) board.getChildAt(board.getChildCount() - 3 - i);
                bottom_cell = (ImageView) board.getChildAt(board.getChildCount() - 2-1 - flagCount - 3 - pegCount - j);
                if (top_cell.getTag().equals(bottom_cell.getTag()))
                    fix += (Math.abs(j - i));
            }
        }

        // a repeated symbol in the row forces the result to 43
        for (int i = 0; i < pegCount; i++) {
            top_cell = (ImageView) board.getChildAt(board.getChildCount() - 3 - i);

            for (int j = 0; j < pegCount; j++) {
                if (j != i)
                    if (!top_cell.getTag().equals(symbols.get(6)))
                        if ((top_cell).getTag().equals(((ImageView) board.getChildAt(board.getChildCount() - 3 - j)).getTag()))
                            fix = 43;
            }
        }

        // Each cell still tagged symbols[6] gets the drawable found by name and a tag from
        // cellTags. For example totalShift 4 and fix 1 select index 3, and fix 43 gives a negative
        // value and so index 43.
        for (int i = 0; i < pegCount; i++) {
            if ((((ImageView) board.getChildAt(board.getChildCount() - 3 - i))).getTag().equals(symbols.get(6))) {
                ((ImageView) board.getChildAt(board.getChildCount() - 3 - i)).setImageResource(
                        context.getResources().getIdentifier("jalralin.hopades.com:drawable/ic_leer",null,null));


                ((ImageView) board.getChildAt(board.getChildCount() - 3 - i)).setTag(cellTags.get((totalShift - fix > -1) ? totalShift - fix : 43));
            }
        }

        ((ImageView) board.getChildAt(board.getChildCount()-1)).setImageResource(cellTags.get((totalShift-fix>-1)? totalShift-fix:43));
        (board.getChildAt(board.getChildCount()-1)).setTag(cellTags.get((totalShift-fix>-1)? totalShift-fix:43));
        // The new entry replaces symbols[6], so the next call compares against it.
        symbols.set(6, cellTags.get((totalShift-fix>-1)? totalShift-fix:43));
        return fix;
    }


    /**
     * Draws each index until it differs from all earlier ones, giving a random order of 0 to
     * pegCount - 1. Later positions need more draws on average, and pegCount 0 gives an empty
     * list.
     */
    public static ArrayList<Integer> randomPermutation() {
        int idx;
        boolean colorCheck;
        ArrayList<Integer> hidden = new ArrayList<>();

        for (int i=0;i<pegCount;i++) {
            do    {
                idx = random.nextInt(pegCount);
                colorCheck=false;
                for(int j=0;j<i;j++) if(hidden.get(j)==idx) colorCheck=true;
            }while(colorCheck);
            hidden.add(idx);
        }
        return hidden;
    }

    /**
     * One generator shared by all calls.
     */
    private static final Random random = new Random();

}
