// Stand-in for the unavailable com.sap.ultralitejni17 library: progress of a database validation.
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.ValidateDatabaseProgressData;

final class JniValidateDatabaseProgressData implements ValidateDatabaseProgressData {
}
