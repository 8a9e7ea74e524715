/*
 * Sorts a wrapped table model for display without moving its data: indexes maps each view row to a
 * model row, and getValueAt and setValueAt go through it. sortByColumn stores one sort column and
 * direction, sort merges a copy of indexes back into indexes using compare, and a whole-table
 * change event then redraws the view. A header mouse listener drives sortByColumn, toggling
 * direction on repeated clicks. Any tableChanged from the model resets the mapping to identity,
 * dropping the current order.
 */
package com.ibm.gatekeeper.gui.common;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class TableSorter extends TableMap
{
      
    /**
     * indexes[v] is the model row shown at view row v; its length must equal the model's row
     * count, which checkModel verifies.
     */
    public int				indexes[];
    Vector<Integer>			sortingColumns = new Vector<Integer>( );
    boolean			ascending = true;
    int			compares;
    int lastColSortedBy = 0;
    boolean ascendingSort = true;
    JTable tableView = null;
    TableSorter sorter = this;

    public TableSorter()
    {
		indexes = new int[0]; // for consistency
    }

    public TableSorter( TableModel model )
    {  setModel( model );  }

    public void setModel( TableModel model )
    {
		super.setModel( model );
		reallocateIndexes( );
    }

    public int compareRowsByColumn( int row1, int row2, int column )
    {
		Class type = model.getColumnClass( column );
		TableModel data = model;
		
		// Check for nulls
		
		Object o1 = data.getValueAt( row1, column );
		Object o2 = data.getValueAt( row2, column );
		
		// If both values are null return 0
		if ( o1 == null && o2 == null )
		{ return 0; }
		else if ( o1 == null )
		{ // Define null less than everything.
	    	return -1;
		} else if ( o2 == null )
		{  return 1; }
		
		// Matches only types whose direct superclass is Number, such as Integer or Double, and
		// compares them as doubles; the Number class is looked up once and cached in a static
		// field, as are the Date, String and Boolean classes below.
		if ( type.getSuperclass( ) == ( numberClass == null ? ( numberClass = loadClass( "java.lang.Number" ) ) : numberClass ) )
		{
	    	double d1 = ( (Number)model.getValueAt( row1, column ) ).doubleValue( );
	    	double d2 = ( (Number)model.getValueAt( row2, column ) ).doubleValue( );

	    	if ( d1 < d2 )
				return -1;
	    	else if ( d1 > d2 )
				return 1;
	    	else
				return 0;
		} else if ( type == ( dateClass == null ? ( dateClass = loadClass( "java.util.Date" ) ) : dateClass ) )
		{
	    	long n1 = ( (Date)model.getValueAt( row1, column ) ).getTime( );
	    	long n2 = ( (Date)model.getValueAt( row2, column ) ).getTime( );
	    	if ( n1 < n2 )
				return -1;
	    	else if ( n1 > n2 )
				return 1;
	    	else
				return 0;
		} else if ( type == ( stringClass == null ? ( stringClass = loadClass( "java.lang.String" ) ) : stringClass ) )
		{
	    	int result = ( (String)model.getValueAt( row1, column ) ).compareTo( (String)model.getValueAt( row2, column ) );
	    	if ( result < 0 )
				return -1;
	    	else if ( result > 0 )
				return 1;
	    	else
				return 0;
		} else if ( type == ( booleanClass == null ? ( booleanClass = loadClass( "java.lang.Boolean" ) ) : booleanClass ) )
		{
	    	Boolean bool1 = (Boolean)model.getValueAt( row1, column );
	    	Boolean bool2 = (Boolean)model.getValueAt( row2, column );

	    	if ( bool1.booleanValue( ) == bool2.booleanValue( ) )
				return 0;
	    	else if ( bool1.booleanValue( ) )
				return 1;
	    	else
				return -1;
		} else
		{
	    	// Any other type falls back to comparing toString values.
	    	int result = data.getValueAt( row1, column ).toString( ).compareTo( data.getValueAt( row2, column ).toString( ) );
	    	if ( result < 0 )
				return -1;
	    	else if ( result > 0 )
				return 1;
	    	else
				return 0;
		}
    }

    public int compare( int row1, int row2 )
    {
		compares++;

		for ( int col = 0; col < sortingColumns.size( ); col++ )
		{
	    	// Columns are tried in order and the first nonzero result decides; descending order
	    	// negates it, so with ascending false a result of -1 becomes 1.
	    	int columnIndex = ( (Integer)sortingColumns.elementAt( col ) ).intValue( );
	    	int result = compareRowsByColumn( row1, row2, columnIndex );
	    	if ( result != 0 )
				return ascending ? result : -result;
		}
		return 0;
    }

    public void reallocateIndexes( )
    {
		int rowCount = model.getRowCount( );
		
		// Set up a new array of indexes with the right number of elements
		// for the new data model.

		indexes = new int[rowCount];

		// Initialise with the identity mapping.
		for ( int row = 0; row < rowCount; row++ )
	    	indexes[row] = row;
    }

    public void tableChanged( TableModelEvent event )
    {
		// Rebuilding before forwarding keeps indexes the same length as the new model, at the cost
		// of losing the sort order.
		reallocateIndexes( );
		super.tableChanged( event );
    }

    public void checkModel( )
    {
		if ( indexes.length != model.getRowCount( ) )
		{ System.err.println( "Sorter not informed of a change in model." ); }
    }

    public void sort( Object sender )
    {
		try
		{

		checkModel( );

		compares = 0;
		// The clone gives both arrays identical contents, which shuttlesort needs; sneakyThrow
		// rethrows any Throwable unchanged without declaring or wrapping it.
		shuttlesort( (int[])indexes.clone( ), indexes, 0, indexes.length );
		} catch(Throwable throwable)
		{ throw sneakyThrow(throwable); }

    }

    public void n2sort( )
    {
		for ( int i = 0; i < getRowCount( ); i++ )
		{
	    	for ( int j = i + 1; j < getRowCount( ); j++ )
	    	{
				// compare only returns -1, 0 or 1, so this swaps each pair where the earlier row
				// compares less than the later one.
				if ( compare( indexes[i], indexes[j]) == -1 )
		    		swap( i, j );
	    	}
		}
    }

    // A stable merge sort that shuttles the values between the two
    // arrays; it requires twice the space of an in-place algorithm.
    public void shuttlesort( int from[], int to[], int low, int high )
    {
		if ( high - low < 2 )
		{  return;  }

		int middle = ( low + high ) / 2;

		// The halves are sorted with the arrays swapped, leaving each sorted half in from for the
		// merge into to; a one-element range needs no work because both arrays hold the same value
		// there. For low 0 and high 5, middle is 2, giving halves 0..1 and 2..4.
		shuttlesort( to, from, low, middle );
		shuttlesort( to, from, middle, high );

		int p = low;
		int q = middle;

		/* This is an optional short-cut; at each recursive call,
		check to see if the elements in this subset are already
		ordered.  If so, no further comparisons are needed; the
		sub-array can just be copied.  The array must be copied rather
		than assigned otherwise sister calls in the recursion might
		get out of sinc.  The optimisation is skipped when the number
		of elements is three or less. */

		if ( high - low >= 4 && compare( from[middle - 1], from[middle] ) <= 0 )
		{
	    	for ( int i = low; i < high; i++ )
				to[i] = from[i];
	    	return;
		}

		// A normal merge.

		for ( int i = low; i < high; i++ )
		{
	    	// Taking from the left half on ties keeps equal rows in their original order, so the
	    	// sort is stable.
	    	if ( q >= high || ( p < middle && compare( from[p], from[q] ) <= 0 ) )
				to[i] = from[p++];
	    	else
				to[i] = from[q++];
		}
    }

    public void swap( int i, int j )
    {
		int T;
		T = indexes[i];
		indexes[i] = indexes[j];
		indexes[j] = T;
    }

    public Object getValueAt( int aRow, int aColumn )
    {
		checkModel( );
		// aRow is a view row; edits also land on the mapped model row.
		return model.getValueAt( indexes[aRow], aColumn );
    }

    public void setValueAt( Object aValue, int aRow, int aColumn )
    {
		checkModel( );
		model.setValueAt( aValue, indexes[aRow], aColumn );
    }

    public void sortByColumn( int column )
    {
    	lastColSortedBy = column;
		sortByColumn( column, true );
    }

    public void sortByColumn( int column, boolean ascending )
    {
    	lastColSortedBy = column;
		this.ascending = ascending;
		ascendingSort = ascending;
		sortingColumns.removeAllElements( );
		sortingColumns.addElement( new Integer( column ) );
		sort( this );
		// Calls the superclass directly because this class's tableChanged would reset indexes and
		// undo the sort just made.
		super.tableChanged( new TableModelEvent( this ) );
    }
    
    public void addMouseListenerToHeaderInTable( JTable table )
    { 														
		this.tableView = table;
		final TableSorter _sorter = this;
		tableView.setColumnSelectionAllowed( false );
		MouseAdapter listMouseListener = new MouseAdapter( ) { 
		    public void mouseClicked( MouseEvent event )
		    { 
				TableColumnModel columnModel = tableView.getColumnModel( );
				// Converting the x position to a view column and then a model column keeps sorting
				// right after columns are dragged; -1 means the click missed every column.
				int viewColumn = columnModel.getColumnIndexAtX(event.getX( ) );
				int column = tableView.convertColumnIndexToModel( viewColumn );
				if ( event.getClickCount( ) == 1 && column != -1 )
				{
			    	// Clicking the same column again reverses the direction;
			    	// a new column starts ascending.
			    	if ( !sortingColumns.isEmpty( ) && lastColSortedBy == column )
			    	{
			    		ascendingSort = !ascendingSort;
			    	}
			    	else
			    	{
			    		ascendingSort = true;
			    	}
			    
			    	_sorter.sortByColumn( column, ascendingSort);
			    
			    	// The model has already notified the JTable's header.
				}
		    }
		};
		JTableHeader th = tableView.getTableHeader( );
		th.addMouseListener( listMouseListener);
    }
    
    public int getSortColumn()
    {
    	return lastColSortedBy;
    }
    
    public boolean isSortAscending()
    {
    	return ascendingSort;
    }

    static Class loadClass( String s )
    {
    	try
    	{
    		Class loaded = Class.forName(s);
    		return loaded;
    	}
    	catch(ClassNotFoundException e)
    	{
    		// A missing core class is reported as an Error, so callers need not handle a checked
    		// exception.
    		throw new NoClassDefFoundError(e.getMessage());
    	}
    }

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
    {
		throw(T)t;
    }
	
	  static Class numberClass;

	  static Class dateClass;

	  static Class stringClass;

	  static Class booleanClass;

}
