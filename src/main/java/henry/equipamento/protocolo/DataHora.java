/*
 * Converts between a Calendar date and time, plus optional daylight-saving start and end dates,
 * and an 11-char record for the equipment. verificaSentido ties envio to the command id. When
 * sending, salvarParaBuffer builds the payload; when receiving, carregarDoBuffer sets fields on
 * the existing Calendars. Every constructor calls inicializaDataHora before using the Calendars,
 * because the millisecond setters mutate those instances instead of replacing them.
 */
package henry.equipamento.protocolo;

import java.util.Calendar;

public class DataHora extends Comando {

    /**
     * envio and idComando stay consistent only when changed through verificaSentido, which is why
     * setEnvio calls it.
     */
    private boolean envio = true;
    private Calendar dataHora;
    private boolean horarioVerao = false;
    private Calendar horarioVeraoInicio;
    private Calendar horarioVeraoFim;

    public DataHora(boolean envio) {
        tamItem = 11;
        verificaSentido(envio);
        inicializaDataHora();
        // Replaces the Calendar just created with another one holding the current time.
        setDataHora(Calendar.getInstance());
    }

    public DataHora(boolean envio, long dataHora) {
        tamItem = 11;
        verificaSentido(envio);
        inicializaDataHora();
        // Mutates the Calendar created by inicializaDataHora; without that call this line would
        // throw NullPointerException.
        this.dataHora.setTimeInMillis(dataHora);
        setDataHora(this.dataHora);
    }

    public DataHora(boolean envio, long dataHora, long veraoInicio, long veraoFim) {
        tamItem = 11;
        verificaSentido(envio);
        inicializaDataHora();
        this.dataHora.setTimeInMillis(dataHora);
        setDataHora(this.dataHora);


        // Daylight saving is turned on, and the start and end dates get their own fresh Calendar
        // instances.
        setHorarioVerao(true);
        Calendar aux = Calendar.getInstance();
        aux.setTimeInMillis(veraoInicio);
        setHorarioVeraoInicio(aux);

        Calendar aux2 = Calendar.getInstance();
        aux2.setTimeInMillis(veraoFim);
        setHorarioVeraoFim(aux2);
    }

    private void inicializaDataHora() {
        dataHora = Calendar.getInstance();
        horarioVeraoInicio = Calendar.getInstance();
        horarioVeraoFim = Calendar.getInstance();
    }

    private void verificaSentido(boolean envio) {
        this.envio = envio;
        if (envio) {
            idComando = Cabecalho.CMD_ENVIA_DATAHORA;
        } else {
            idComando = Cabecalho.CMD_REC_DATAHORA;
        }
    }

    // Acesso aos atributos
    public Calendar getDataHora() {
        return dataHora;
    }

    public long getDataHoraLong() {
        return dataHora.getTimeInMillis();
    }

    public void setDataHora(Calendar dataHora) {
        // Stores the caller's Calendar itself, so a later setDataHoraLong or carregarDoBuffer
        // changes the caller's object too.
        this.dataHora = dataHora;
    }

    public void setDataHoraLong(long datahora) {
        this.dataHora.setTimeInMillis(datahora);
    }

    public boolean isEnvio() {
        return envio;
    }

    public void setEnvio(boolean envio) {
        verificaSentido(envio);
    }

    public boolean isHorarioVerao() {
        return horarioVerao;
    }

    public void setHorarioVerao(boolean horarioVerao) {
        this.horarioVerao = horarioVerao;
    }

    public Calendar getHorarioVeraoInicio() {
        return horarioVeraoInicio;
    }

    public long getHorarioVeraoInicioLong() {
        return horarioVeraoInicio.getTimeInMillis();
    }

    public void setHorarioVeraoInicio(Calendar horarioVerao) {
        this.horarioVeraoInicio = horarioVerao;
    }

    public void setHorarioVeraoInicio(long horarioVeraoInicio) {
        this.horarioVeraoInicio.setTimeInMillis(horarioVeraoInicio);
    }

    public Calendar getHorarioVeraoFim() {
        return horarioVeraoFim;
    }

    public long getHorarioVeraoFimLong() {
        return horarioVeraoFim.getTimeInMillis();
    }

    public void setHorarioVeraoFim(Calendar horarioVeraoFim) {
        this.horarioVeraoFim = horarioVeraoFim;
    }

    public void setHorarioVeraoFim(long horarioVeraoFim) {
        this.horarioVeraoFim.setTimeInMillis(horarioVeraoFim);
    }

    @Override
    protected char[] salvarParaBuffer() {
        if (this.envio) { // Caso de envio de data e hora para o equipamento

            // Layout: bytes 0 to 4 are year, month, day, hour and minute. Bytes 5 to 7 are the
            // start date and bytes 8 to 10 the end date. Each year is YEAR % 100.
            char[] data = new char[this.tamItem];
            // Data Atual
            int year = dataHora.get(Calendar.YEAR) % 100;
            data[0] = (char) year;
            data[1] = (char) (dataHora.get(Calendar.MONTH) + 1);	// pois a Calendar.MONTH é baseada em 0
            data[2] = (char) dataHora.get(Calendar.DAY_OF_MONTH);

            // Hora Atual
            data[3] = (char) dataHora.get(Calendar.HOUR_OF_DAY);
            data[4] = (char) dataHora.get(Calendar.MINUTE);

            // Data de Início do Verao
            if (horarioVerao) {
                year = horarioVeraoInicio.get(Calendar.YEAR) % 100;
                data[5] = (char) year;
                data[6] = (char) (horarioVeraoInicio.get(Calendar.MONTH) + 1);
                data[7] = (char) horarioVeraoInicio.get(Calendar.DAY_OF_MONTH);

                // Data de Termino do Verao		
                year = horarioVeraoFim.get(Calendar.YEAR) % 100;
                data[8] = (char) year;
                data[9] = (char) (horarioVeraoFim.get(Calendar.MONTH) + 1);
                data[10] = (char) horarioVeraoFim.get(Calendar.DAY_OF_MONTH);
            } else {
                // Verao Desativado
                data[5] = (char) 80;
                data[6] = (char) 1;
                data[7] = (char) 1;

                data[8] = (char) 80;
                data[9] = (char) 1;
                data[10] = (char) 2;
            }
            return data;
        } else {
            // A request carries no data, matching getQtdeItens returning 0.
            return null;
        }
    }

    private int getYear(int year) {
        // Pivot at 80: bytes 80 to 99 map to 1980 to 1999, and bytes 0 to 79 map to 2000 to 2079.
        if (year > 80 - 1) {
            year += 1900;
        } else {
            year += 2000;
        }
        return year;
    }

    @Override
    public boolean carregarDoBuffer(char[] data) {
        // Only year, month, day, hour and minute are set, so the seconds and milliseconds already
        // in dataHora are kept.
        int index = 0;

        int year = getYear(data[index]);
        dataHora.set(Calendar.YEAR, year);
        index++; // +1
        // The equipment sends months 1 to 12, while Calendar.MONTH counts from 0.
        dataHora.set(Calendar.MONTH, data[index] - 1);
        index++; // +2
        dataHora.set(Calendar.DAY_OF_MONTH, data[index]);
        index++; // +3
        dataHora.set(Calendar.HOUR_OF_DAY, data[index]);
        index++; // +4
        dataHora.set(Calendar.MINUTE, data[index]);
        index++; // +5

        //Dados de Horario de Verao
        horarioVerao = data[index] > 0x00;

        // Daylight saving counts as on whenever the start-year byte is nonzero, so a start year of
        // 00 reads as off. When it is off, bytes 5 to 10 are ignored and the old start and end
        // Calendars keep their values.
        if (horarioVerao) {
            year = getYear(data[index]);
            horarioVeraoInicio.set(Calendar.YEAR, year);
            index++; // +6
            horarioVeraoInicio.set(Calendar.MONTH, data[index] - 1);
            index++; // +7
            horarioVeraoInicio.set(Calendar.DAY_OF_MONTH, data[index]);
            index++; // +8

            year = getYear(data[index]);
            horarioVeraoFim.set(Calendar.YEAR, year);
            index++; // +9
            horarioVeraoFim.set(Calendar.MONTH, data[index] - 1);
            index++; // +10
            horarioVeraoFim.set(Calendar.DAY_OF_MONTH, data[index]);

            index++; // +11
            // At this point year holds the end year. Tracing the disabled marker: end year 80
            // gives 1980 and data[10] is 2, so horarioVerao is reset to false.
            if (year == 1980 && data[index - 1] == 0x02) {
                // Garantir que um equipamento com data corrompida nao fique alterando para um valor errado
                horarioVerao = false;
            }
        }

        return true;
    }

    @Override
    protected int getIdComando() {
        return this.idComando;
    }

    @Override
    protected int getTamanhoItem() {
        return this.tamItem;
    }

    @Override
    protected int getQtdeItens() {
        // One item when sending and none when requesting; getDadosExtras then gives 11 × 1 = 11 or
        // 0.
        return this.envio ? 1 : 0;
    }

    @Override
    protected char getEndereco() {

        throw new UnsupportedOperationException("Not supported yet.");

    }

    @Override
    protected char getChip() {
        throw new UnsupportedOperationException("Not supported yet.");

    }

    @Override
    protected int getDadosExtras() {
        return this.envio ? this.getTamanhoItem() * this.getQtdeItens() : 0;
    }
}
