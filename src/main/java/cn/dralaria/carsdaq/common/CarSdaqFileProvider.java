/*
 * An empty subclass of FileProvider, so it behaves exactly as FileProvider does.
 */
package cn.dralaria.carsdaq.common;

import androidx.core.content.FileProvider;

public class CarSdaqFileProvider extends FileProvider {

}
