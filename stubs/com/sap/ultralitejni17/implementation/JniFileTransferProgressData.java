// Stand-in for the unavailable com.sap.ultralitejni17 library: progress of a file transfer.
package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.FileTransferProgressData;

final class JniFileTransferProgressData implements FileTransferProgressData {
}
