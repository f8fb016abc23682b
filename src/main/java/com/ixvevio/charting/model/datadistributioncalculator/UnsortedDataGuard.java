/*
 * Holds one shared error routine for calculators that reject unsorted X data.
 */
package com.ixvevio.charting.model.datadistributioncalculator;

/*package-local*/
abstract class UnsortedDataGuard
{
    /**
     * Never returns normally: it always throws UnsupportedOperationException, whose message tells
     * the caller how to allow unsorted data on the series.
     */
    static void throwUnsortedDataError()
    {
        throw new UnsupportedOperationException(
                "Data has been changed to a DataSeries which is unsorted in the X-Direction. "
                        + "Unsorted data can have severe performance implications in IxveVio.\r\n"
                        + "For maximum performance, please double-check that you are only inserting sorted data to IxveVio. "
                        + "Alternatively, to disable this warning and allow unsorted data, please call "
                        + "dataSeries.setAcceptsUnsortedData(true)."
        );
    }
}
