/*
 * Builds a grid of text cells from a vector of string rows: a green header row from the column
 * names, then one clickable row per data vector. When the stored event equals
 * ApplicationConstants.EVENT_ONE, it appends a total row, a %Ach row and two labelled Potential to
 * Earn rows. Each call to initializeTable first removes every existing view, and once the rows are
 * built it empties both input vectors. With no data rows, only a "No Records" label is shown.
 */
package infocus.vfc.com.infocus.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import infocus.vfc.com.infocus.R;

import java.util.Vector;

public class Table extends TableLayout
{
	
	String r1,r2,r3,r4,r5,r6,r7,r8;
	Context ctx;
	Table instance=null;
	int event=0;
	Boolean isInternetPresent=false;
	/**
	 * The event value is kept so that initializeTable can decide whether to append the summary
	 * rows after the data rows.
	 */
	@SuppressLint("NewApi") public Table(Context context,int event)
	{
		super(context);
		this.ctx = context;
		this.event=event;
		// Stretching all columns lets the cells share the full width of the layout instead of
		// wrapping to their text.
		this.setStretchAllColumns(true);
		this.setVerticalScrollBarEnabled(true);
		this.setHorizontalScrollBarEnabled(true);
		this.instance=this;
	}	
	/*
	 * Initialize the table with a header row of column names and one row per data vector
	 */
	public void initializeTable(Vector<Vector<String>> mainrow,Vector<String> columnNames,boolean selectFlag)
	{
		// Clearing first means repeated calls replace the previous grid rather than stacking a
		// second one under it.
		this.removeAllViews();
		if(mainrow.size()>0){
			TableRow row;
			TextView txtView,t;
			/*
			 * creating header row
			 */
			row = new TableRow(ctx);
			TableLayout.LayoutParams tableRowParamss=
                    new TableLayout.LayoutParams
                    (
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                    );
			row.setLayoutParams(tableRowParamss);
			// The loop index is 1-based, so each header cell reads element i-1 of the column
			// names.
			for(int i=1;i<=columnNames.size();i++){
				txtView = new TextView(ctx);
				txtView.setTextColor(Color.BLACK);
				txtView.setBackgroundColor(Color.parseColor("#00b000"));
				txtView.setText(columnNames.elementAt(i-1));
				txtView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				txtView.setTextColor(Color.parseColor("#ffffff"));
				txtView.setPadding(15, 15, 15, 15);
				row.addView(txtView);
			}
			this.addView(row);
			/*
			 * Creating data row
			 */
			TableRow rowdata;
			for(int j=0;j<mainrow.size();j++){
				rowdata = new TableRow(ctx);
				// Each data row is tagged with the last string of its vector, so a click handler
				// can read that value back through getTag().
				rowdata.setTag(mainrow.elementAt(j).elementAt(mainrow.elementAt(j).size()-1));
				for(int k=0;k<mainrow.elementAt(j).size();k++){
					if(k!= mainrow.elementAt(j).size()){
						txtView = new TextView(ctx);
						txtView.setTextColor(Color.BLACK);
						txtView.setBackgroundColor(Color.parseColor("#ffffff"));
						txtView.setText(mainrow.elementAt(j).elementAt(k));
						txtView.setBackgroundResource(R.drawable.tableshape); 
						txtView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
						txtView.setPadding(15, 15, 15,15);
						rowdata.addView(txtView);
						rowdata.setClickable(true);
					}
				}
				this.addView(rowdata);
			}
			
			if(event==ApplicationConstants.EVENT_ONE){
				/*  display total data row */
				rowdata = new TableRow(ctx);
				// Each total cell adds every data row for that column, when there are at least two
				// data rows; otherwise the cell stays blank.
				for(int i1=0;i1<columnNames.size();i1++){
					txtView = new TextView(ctx);
					txtView.setTextColor(Color.BLACK);
					txtView.setBackgroundColor(Color.parseColor("#ffffff"));
					if(i1==0)
						txtView.setText("Toatal");
					else {
						if(mainrow.size()>=2){
							float val1=0;
							for(int j=0;j<mainrow.size();j++)
								val1+=Float.parseFloat(mainrow.elementAt(j).elementAt(i1));
							txtView.setText(""+val1);
						}
					}
					txtView.setBackgroundResource(R.drawable.tableshape); 
					txtView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					txtView.setPadding(15, 15, 15,15);
					rowdata.addView(txtView);
					rowdata.setClickable(true);
				}
				this.addView(rowdata);
				/*  display %Ach  row */
				rowdata = new TableRow(ctx);
				// With two or more data rows this row holds three cells: the label, an empty view
				// added first in the second pass, then the percentage. For example, column 1
				// summing to 200 and column 2 to 150 shows 150/200*100 = "75.0". Float division by
				// a zero sum gives Infinity or NaN rather than throwing.
				for(int i1=0;i1<2;i1++){
					txtView = new TextView(ctx);
					txtView.setTextColor(Color.BLACK);
					txtView.setBackgroundColor(Color.parseColor("#ffffff"));
					if(i1==0)
						txtView.setText("%Ach");
				  else {
					  if(mainrow.size()>=2){
						 	float total1=0;
							float total2=0;
							for(int j=0;j<mainrow.size();j++){
								total1+=Float.parseFloat(mainrow.elementAt(j).elementAt(1));
								total2+=Float.parseFloat(mainrow.elementAt(j).elementAt(2));
							}
							
							float percentage=(total2/total1)*100;
							txtView.setText(""+percentage);
							t=new TextView(ctx);
							rowdata.addView(t);
					  	}
				   }
					txtView.setBackgroundResource(R.drawable.tableshape); 
					txtView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					txtView.setPadding(15, 15, 15,15);
					rowdata.addView(txtView);
					rowdata.setClickable(true);
				}
				this.addView(rowdata);
				/*  display Potential to Earn Text row */
				rowdata = new TableRow(ctx);
				// Only the first cell receives text, so this row and the next show a label beside
				// an empty cell.
				for(int i1=0;i1<2;i1++){
					txtView = new TextView(ctx);
					txtView.setTextColor(Color.BLACK);
					txtView.setBackgroundColor(Color.parseColor("#ffffff"));
					if(i1==0)
						txtView.setText("Potential to Earn @90%");
					
					txtView.setBackgroundResource(R.drawable.tableshape); 
					txtView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					txtView.setPadding(15, 15, 15,15);
					rowdata.addView(txtView);
					rowdata.setClickable(true);
				}
				this.addView(rowdata);
				rowdata = new TableRow(ctx);
				for(int i1=0;i1<2;i1++){
					txtView = new TextView(ctx);
					txtView.setTextColor(Color.BLACK);
					txtView.setBackgroundColor(Color.parseColor("#ffffff"));
					if(i1==0)
						txtView.setText("Potential to Earn @100%");
					txtView.setBackgroundResource(R.drawable.tableshape); 
					txtView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					txtView.setPadding(15, 15, 15,15);
					rowdata.addView(txtView);
					rowdata.setClickable(true);
				}
				this.addView(rowdata);
			}
			// The caller's vectors are emptied here, so the same objects can't be passed again to
			// rebuild the grid.
			columnNames.removeAllElements();
			mainrow.removeAllElements();
	  }
		else
		{
			TextView txtView = new TextView(ctx);
			txtView.setBackgroundColor(Color.parseColor("#ffffff"));
			txtView.setTextColor(Color.BLACK);
			txtView.setTextSize(20);
			txtView.setText("No Records");
			this.addView(txtView);
		}
	}
}
