package feature

import java.net.MalformedURLException
import java.net.URL

/**
 * Идентификатор фичи.
 *
 * @property value Идентификатор или URL-строка
 */
@JvmInline
value class FeatureId(val value: String) {

    companion object {

        /**
         * Создаёт идентификатор из URL-строки
         *
         * @param urlString URL-строка
         * @return Экземпляр идентификатора
         * @throws IllegalArgumentException Если строка не является валидным URL
         */
        fun fromUrl(urlString: String): FeatureId {
            // Only this factory checks the string; the constructor accepts any value unchecked.
            if (!isValidUrl(urlString)) {
                throw IllegalArgumentException("Invalid url $urlString")
            }
            return FeatureId(urlString)
        }

        /**
         * Проверяет, является ли строка валидным URL
         *
         * @param urlString Строка для проверки
         * @return true, если строка является валидным URL
         */
        private fun isValidUrl(urlString: String): Boolean = try {
            // Parses syntax only and opens no connection; a missing or unknown protocol throws
            // MalformedURLException, which becomes false.
            URL(urlString)
            true
        } catch (_: MalformedURLException) {
            false
        }
    }

    /**
     * Возвращает текстовое представление объекта
     *
     * @return Текстовое представление
     */
    override fun toString(): String = value
}
